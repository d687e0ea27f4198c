package com.arcsoft.show.sns;

import android.os.Bundle;

/**
 * Outcome of binding a network account; tag names the network ("sina", "tencent", "qzone",
 * "renren"). It may be called on any thread.
 */
public interface ShareOauthListener {

	/** values holds the network's answer, with the account's name under "user". */
	public void onOauthComplete(String tag, Bundle values);

	/**
	 * values holds the redirect's parameters on a refusal, and is empty when the dialog was
	 * closed.
	 */
	public void onOauthCancel(String tag, Bundle values);

	public void onOauthError(String tag, String error);
}
