package com.arcsoft.show;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ShowServer;

/** Runs the stand-in server on the address the server_url setting names, and waits for replies. */
public class TestServer {

	public static ShowServer start() {
		return ShowServer.start(url());
	}

	public static String url() {
		return RuntimeEnvironment.getApplication().getString(R.string.server_url);
	}

	/** Lets the main looper deliver replies until the condition holds, for at most 10 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 10_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
