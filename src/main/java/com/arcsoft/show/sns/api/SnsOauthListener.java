package com.arcsoft.show.sns.api;

import android.os.Bundle;

/**
 * Receives the outcome of an OAuth authorization; the implementation chooses which of these
 * callbacks fires.
 */
public interface SnsOauthListener {

	/**
	 * authorize complete
	 * 
	 * @param values values
	 */
	public void onAuthComplete(Bundle values);

	/**
	 * authorize failed
	 * 
	 * @param e exception
	 */
	public void onAuthError(SnsOauthError e);

	/**
	 * cancel authorize
	 * 
	 * @param values OAuth related info
	 */
	public void onAuthCancel(Bundle values);
	
	/**
	 * cancel authorize
	 */
	public void onAuthCancelLogin();
}
