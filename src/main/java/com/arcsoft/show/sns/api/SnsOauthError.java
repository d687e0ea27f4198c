package com.arcsoft.show.sns.api;

/**
 * Why an authorization failed: the network's error, or the page or request that failed.
 */
public class SnsOauthError extends Exception {

	/**
	 * The message reaches ShareOauthListener.onOauthError as its error text.
	 */
	public SnsOauthError(String message) {
		super(message);
	}
}
