package com.arcsoft.show.sns.api;

import java.io.IOException;

/**
 * Receives a request's result; network failures go to onIOException, other failures to onError.
 */
public interface SnsRequestListener {

	/**
	 * @param response
	 *            response data
	 */
	public void onComplete(String response);

	/**
	 * @param e
	 *            request error
	 */
	public void onError(Exception e);

	/**
	 * @param e
	 *            network Exception
	 */
	public void onIOException(IOException e);
}
