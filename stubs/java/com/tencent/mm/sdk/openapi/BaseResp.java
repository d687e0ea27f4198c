// Stand-in for the old WeChat open SDK, which can't be had here: an answer coming back from WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	/**
	 * There is no ERR_SENT_FAILED (-3) here, unlike the WeChat SDK.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;

	public abstract int getType();
}
