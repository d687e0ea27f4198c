// Stand-in for the old WeChat open SDK, which can't be had here: a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	/** Writes the request into the extras of the Intent that carries it to WeChat. */
	public void toBundle(Bundle b) {
		b.putInt("wx_command_type", getType());
		b.putString("wx_transaction", transaction);
	}
}
