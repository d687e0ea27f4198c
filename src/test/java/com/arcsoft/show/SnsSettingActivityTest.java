/*
 * Robolectric tests of the social-network settings screen. Each test starts the test server and
 * then builds the screen with setup(). The first test binds the four networks in turn: it clicks a
 * bind button, lets NetworkUser.allow() act on the dialog that click opened, and waits for that
 * network's name view to appear. It then builds a new screen to check that the qzone binding was
 * kept, and unbinds it. The second test checks that a refused authorisation and a failed page both
 * leave renren unbound.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.show.sns.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SnsSettingActivity binds and unbinds the four networks and shows the bound names. */
@RunWith(RobolectricTestRunner.class)
public class SnsSettingActivityTest {

	private SnsSettingActivity screen;

	@Before
	public void setUp() {
		TestServer.start();
		screen = Robolectric.buildActivity(SnsSettingActivity.class).setup().get();
	}

	@Test
	public void eachNetworkBindsShowsItsNameAndUnbinds() throws Exception {
		// Each row pairs a bind button with its name view, in the same order as tags. Index i
		// therefore ties a button, a view and a tag together.
		int[][] rows = { { R.id.sns_sina_bind, R.id.sns_sina_name }, { R.id.sns_tencent_bind, R.id.sns_tencent_name },
				{ R.id.sns_qzone_bind, R.id.sns_qzone_name }, { R.id.sns_renren_bind, R.id.sns_renren_name } };
		String[] tags = { "sina", "tencent", "qzone", "renren" };
		for (int i = 0; i < rows.length; i++) {
			final TextView name = screen.findViewById(rows[i][1]);
			screen.findViewById(rows[i][0]).performClick();
			// The page is fetched right after the click, so it is the dialog this bind opened.
			android.app.Dialog page = ShadowDialog.getLatestDialog();
			NetworkUser.allow();
			// until runs the main looper in steps and fails the test after 10 s if the name never
			// appears.
			TestServer.until(() -> name.getVisibility() == View.VISIBLE);
			// This reads the dialog's private mProgress field by reflection, so renaming that
			// field breaks this line.
			assertFalse(((android.app.Dialog) getField(page, "mProgress")).isShowing()); // the page's progress closes with it
			assertEquals(Share.getInstance(screen).getSnsUser(tags[i]), name.getText().toString());
			assertTrue(name.getText().toString().startsWith(tags[i]));
		}
		// what a binding keeps lasts: a new screen shows it
		screen = Robolectric.buildActivity(SnsSettingActivity.class).setup().get();
		TextView qzone = screen.findViewById(R.id.sns_qzone_name);
		assertEquals(View.VISIBLE, qzone.getVisibility());
		assertTrue(Share.getInstance(screen).getOpenid("qzone") != null);

		// A second click on a bound network's button unbinds it straight away, with no dialog and
		// no wait.
		screen.findViewById(R.id.sns_qzone_bind).performClick();
		assertEquals(View.GONE, qzone.getVisibility());
		assertFalse(Share.getInstance(screen).isSnsBind("qzone"));
		assertEquals(screen.getString(R.string.sns_bind), ((TextView) screen.findViewById(R.id.sns_qzone_bind)).getText().toString());
	}

	@Test
	public void deniedOrFailedAuthorisationBindsNothing() throws Exception {
		screen.findViewById(R.id.sns_renren_bind).performClick();
		NetworkUser.deny();
		// idle only runs tasks that are already queued, which is enough here because nothing has
		// to arrive from the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Share.getInstance(screen).isSnsBind("renren"));
		assertEquals(View.GONE, screen.findViewById(R.id.sns_renren_name).getVisibility());

		screen.findViewById(R.id.sns_renren_bind).performClick();
		android.app.Dialog page = ShadowDialog.getLatestDialog();
		NetworkUser.pageFails();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isShowing());
		assertFalse(Share.getInstance(screen).isSnsBind("renren"));
	}
}
