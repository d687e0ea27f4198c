/*
 * Robolectric tests that run UpdateService until it stops itself against the test server, then
 * read the default shared preferences it writes. One test checks the stored version, download
 * address and feature list. The other seeds old update values and makes the check fail.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.arcsoft.show.server.RequestCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UpdateService asks the server and stores what the update dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestServer.start();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void newerVersionIsStoredDecoded() throws Exception {
		TestServer.runService(UpdateService.class);
		assertEquals("2.1", prefs.getString("update_new_version", null));
		assertEquals(TestServer.url() + "files/show.apk", prefs.getString("update_apk_url", null));
		// every entry of the feature list is kept
		assertEquals(3, prefs.getInt("update_fun_cont", 0));
		assertEquals("More makeup styles&Faster face finding&Sharper photos", prefs.getString("update_fun_list", null));
	}

	@Test
	public void failedCheckLeavesNoUpdateToOffer() throws Exception {
		// Old values are seeded so that their removal can be seen. commit writes them
		// synchronously, before the service starts.
		prefs.edit().putString("update_new_version", "9.9").putString("update_apk_url", "x").commit();
		// start() returns the server, so its next update check can be made to answer -207.
		TestServer.start().answerNext(RequestCode.CHECK_UPDATE, "-207");
		TestServer.runService(UpdateService.class);
		assertFalse(prefs.contains("update_new_version"));
		assertFalse(prefs.contains("update_apk_url"));
	}
}
