/*
 * Exercises FeedbackActivity against the server that TestServer starts, with a fresh server and
 * activity for each test. One test fills in the fields and checks that the server holds exactly
 * one more feedback entry, carrying the typed content. The other removes the active network and
 * checks that the error toast appears and the count stays the same.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ShowServer;

/** FeedbackActivity needs content and sends it to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	private FeedbackActivity screen;
	private ShowServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
		screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
	}

	@Test
	public void feedbackWithContentIsSent() throws Exception {
		// Send starts disabled; once content is typed it must be enabled.
		assertFalse(screen.findViewById(R.id.feedback_send).isEnabled());
		((EditText) screen.findViewById(R.id.feedback_email)).setText("me@example.com");
		((EditText) screen.findViewById(R.id.feedback_content)).setText("Lovely lipstick colours");
		assertTrue(screen.findViewById(R.id.feedback_send).isEnabled());
		// Counting before the click keeps the check independent of entries the server already
		// holds.
		int before = server.feedback().size();
		screen.findViewById(R.id.feedback_send).performClick();
		TestServer.until(() -> screen.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, server.feedback().size());
		assertEquals("Lovely lipstick colours", server.feedback().get(before).get("contents").getAsString());
	}

	@Test
	public void withoutNetworkNothingIsSent() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the click shows err_network at once, as the next assertion
		// checks right after performClick.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) screen.findViewById(R.id.feedback_content)).setText("hello");
		int before = server.feedback().size();
		screen.findViewById(R.id.feedback_send).performClick();
		assertEquals(screen.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());
		// The pause gives any background send time to reach the server before the count is
		// compared.
		Thread.sleep(200);
		assertEquals(before, server.feedback().size());
	}
}
