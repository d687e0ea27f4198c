/*
 * Declares a callback that takes an integer event with an object and returns an int.
 */
package com.arcsoft.camera.systemmgr;

public interface UiCmdListener 
{
	public int onUiCmd(int event,Object obj);
}
