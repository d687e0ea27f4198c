/*
 * Checks that ProductAdService picks the image of its broadcast ad from the density stored in
 * preferences, while the link page stays the same. adFor stores a density, listens for the
 * service's broadcast and returns the image URL of the first one received.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** ProductAdService broadcasts the ad for the screen's density. */
@RunWith(RobolectricTestRunner.class)
public class ProductAdServiceTest {

	private String adFor(int dpi) throws Exception {
		TestServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// The density is written under "dpi" with commit, so it is stored before the service is
		// started.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("dpi", dpi).commit();
		final List<Intent> got = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter("com.arcsoft.show.productad.receiver"));
		// The receiver is registered before the service starts so that its broadcast is caught.
		// The test then waits for the broadcast to arrive.
		Robolectric.buildService(ProductAdService.class, new Intent()).create().startCommand(0, 1);
		TestServer.until(() -> !got.isEmpty());
		assertEquals(TestServer.url() + "pages/ad.html", got.get(0).getStringExtra("linkurl"));
		return got.get(0).getStringExtra("url");
	}

	@Test
	public void adImageFollowsTheDensityBucket() throws Exception {
		assertEquals(TestServer.url() + "files/ad_low.png", adFor(160));
	}

	@Test
	public void highDensityGetsTheHighAd() throws Exception {
		assertEquals(TestServer.url() + "files/ad_high.png", adFor(480));
	}
}
