/*
 * Checks the settings screen: the auto-save switch writes through to Config, and each entry row
 * starts its own screen. The account rows depend on whether a user is signed in. next clicks a row
 * and returns the class of the activity it started. getNextStartedActivity consumes what it
 * returns, so each call sees only the activity from its own click.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's switch and the entries it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static String next(SettingActivity screen, int row) {
		screen.findViewById(row).performClick();
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void switchSetsAutoSaveAndEntriesOpenTheirScreens() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Auto-save starts off here, so the first click turns it on and the second turns it off
		// again.
		screen.findViewById(R.id.chkSettingAutoSave).performClick();
		assertTrue(Config.getInstance().isAutoSave());
		screen.findViewById(R.id.chkSettingAutoSave).performClick();
		assertFalse(Config.getInstance().isAutoSave());

		// With nobody signed in, the personal-info row is hidden and the login row leads to
		// sign-in.
		assertEquals(View.GONE, screen.findViewById(R.id.setting_user_info).getVisibility());
		assertEquals(SignInActivity.class.getName(), next(screen, R.id.setting_login));
		assertEquals(SnsSettingActivity.class.getName(), next(screen, R.id.setting_sns_bind));
		assertEquals(CameraFixActivity.class.getName(), next(screen, R.id.setting_camera_fix));
		assertEquals(FeedbackActivity.class.getName(), next(screen, R.id.setting_feedback));
		assertEquals(AboutActivity.class.getName(), next(screen, R.id.setting_about));
	}

	@Test
	public void signedInUserReachesPersonalInfo() throws Exception {
		// The user is signed in before the screen is built, so the screen reads the signed-in
		// state when it is created.
		TestServer.signedIn("settinguser", "secret12");
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.setting_login).getVisibility());
		assertEquals("settinguser", ((TextView) screen.findViewById(R.id.setting_user_name)).getText().toString());
		assertEquals(PersonalInfoActivity.class.getName(), next(screen, R.id.setting_user_info));
	}
}
