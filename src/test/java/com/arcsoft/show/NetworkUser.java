package com.arcsoft.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the user's part in a network's authorization dialog: loads the page the dialog shows from
 * the stand-in server and follows the link the user taps, handing the dialog where it leads.
 */
public class NetworkUser {

	/**
	 * Taps the link with id "allow" and follows it to where it ends.
	 */
	public static void allow() throws Exception {
		follow("allow");
	}

	public static void deny() throws Exception {
		follow("deny");
	}

	/** The page can't be reached. */
	public static void pageFails() {
		WebView web = webView();
		// Reports a load error for the URL the dialog last loaded, as a WebView does when the host
		// cannot be reached.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host unreachable", shadowOf(web).getLastLoadedUrl());
	}

	private static void follow(String link) throws Exception {
		WebView web = webView();
		String page = read((HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection());
		// Expects id to come before href in this exact form. A page laid out differently fails
		// with the whole page in the message.
		Matcher m = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(page);
		if (!m.find()) {
			throw new AssertionError("no " + link + " link in " + page);
		}
		// href values are HTML-escaped, so "&amp;" in a query has to become "&" before the URL is
		// requested.
		String target = m.group(1).replace("&amp;", "&");
		// as a WebView does: a link the dialog leaves to it starts loading, and a redirect is offered again
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Stops when the client takes the URL, or when a response is not a 302. In that case
		// Location may be null, but it is never used.
		while (!client.shouldOverrideUrlLoading(web, target)) {
			client.onPageStarted(web, target, null);
			HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
			// Redirects are followed by hand so that each hop is offered to
			// shouldOverrideUrlLoading first.
			conn.setInstanceFollowRedirects(false);
			boolean moved = conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP;
			target = conn.getHeaderField("Location");
			conn.disconnect();
			if (!moved) {
				break;
			}
		}
	}

	private static WebView webView() {
		// The authorization dialog must be the most recently shown dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return find(dialog.getWindow().getDecorView());
	}

	/**
	 * Depth-first, in child order. Returns the first WebView found, or null if there is none.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = find(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
