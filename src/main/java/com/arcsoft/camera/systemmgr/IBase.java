/*
 * Callback through which managers report an event as a numeric message id plus a payload object.
 */
package com.arcsoft.camera.systemmgr;

public interface IBase {

	public abstract int onNotify(int msgId, Object data);
}
