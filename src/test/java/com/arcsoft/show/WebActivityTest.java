/*
 * A Robolectric test that opens the web screen with a URL and a title in its extras and drives it
 * through ShadowWebView. After the first load it pushes two history entries so that going back is
 * possible. It then clicks each button, checks that the matching WebView call was made exactly
 * once, and checks that close finishes the screen.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** WebActivity shows a page with back, forward, refresh and close. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void pageLoadsAndTheButtonsAct() {
		String url = TestServer.url() + "pages/ad.html";
		WebActivity screen = Robolectric.buildActivity(WebActivity.class,
				new Intent().putExtra("URL", url).putExtra("TITLE", "Offer")).setup().get();
		assertEquals("Offer", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webViewMessage));
		assertEquals(url, web.getLastLoadedUrl());

		// the user follows a link on the page
		web.performSuccessfulPageLoadClientCallbacks();
		// ShadowWebView's back and forward checks rely on the history pushed here by hand, one
		// entry for each page.
		web.pushEntryToHistory(url);
		String link = TestServer.url() + "pages/update.html";
		((WebView) screen.findViewById(R.id.webViewMessage)).loadUrl(link);
		web.pushEntryToHistory(link);
		// Runs the queued main-looper work so the button states are updated before they are
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(screen.findViewById(R.id.btn_web_backward).isEnabled());
		screen.findViewById(R.id.btn_web_backward).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(screen.findViewById(R.id.btn_web_forward).isEnabled());
		screen.findViewById(R.id.btn_web_forward).performClick();
		assertEquals(1, web.getGoForwardInvocations());
		screen.findViewById(R.id.btn_web_refresh).performClick();
		assertEquals(1, web.getReloadInvocations());
		screen.findViewById(R.id.btn_web_close).performClick();
		assertTrue(screen.isFinishing());
	}
}
