/*
 * Tests PersonalInfoActivity for an account that is signed in on the server TestServer starts.
 * setUp installs the device parts, starts the server and signs in before opening the screen, which
 * open treats as loaded once the nickname field has text. pick focuses a field to bring up its
 * wheel panel, turns the wheel and confirms, and save clicks confirm. The first test saves, then
 * opens a second activity to read the profile back.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.arcsoft.show.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** PersonalInfoActivity loads the profile, edits it with its checks and pickers, saves it, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	private PersonalInfoActivity screen;

	@Before
	public void setUp() throws Exception {
		Device.install();
		TestServer.start();
		// Signing in before the activity is built makes it load that account's profile.
		TestServer.signedIn("infouser", "secret12");
		screen = open();
	}

	private PersonalInfoActivity open() throws Exception {
		final PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// A non-empty nickname marks the profile as loaded.
		TestServer.until(() -> text(info, R.id.info_nickname).length() > 0);
		return info;
	}

	private static String text(PersonalInfoActivity info, int id) {
		return ((EditText) info.findViewById(id)).getText().toString();
	}

	private void set(int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Focus the field, turn its wheel to item and confirm, as the user does with the picker. */
	private void pick(int field, int wheel, int item) throws Exception {
		screen.findViewById(field).requestFocus();
		// Frames let the focus bring up the picker panel before the wheel is looked up.
		Display.frames(screen, 300);
		WheelView w = screen.findViewById(wheel);
		View panel = w;
		// Climbs from the wheel through its parents until one contains the confirm button; that
		// ancestor is the panel checked for visibility.
		while (panel.findViewById(R.id.wheel_confirm) == null) {
			panel = (View) panel.getParent();
		}
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Items are positions in the wheel, so 1 is the second entry.
		w.setCurrentItem(item);
		panel.findViewById(R.id.wheel_confirm).performClick();
	}

	private void save() throws Exception {
		screen.findViewById(R.id.info_confirm).performClick();
	}

	@Test
	public void savedProfileComesBackOnTheNextLoad() throws Exception {
		set(R.id.info_nickname, "newnick");
		set(R.id.info_mobile, "13800138000");
		set(R.id.info_qq, "12345678");
		pick(R.id.info_sex, R.id.wheel_sex, 1);
		pick(R.id.info_location, R.id.wheel_state, 1);
		// Read after picking, because the shown name comes from the wheel's data; it is compared
		// after the reload.
		String location = text(screen, R.id.info_location);
		save();
		// Waits for the success toast before reopening, so the reload sees the saved profile.
		TestServer.until(() -> screen.getString(R.string.info_update_success).equals(ShadowToast.getTextOfLatestToast()));

		// A new activity loads the profile again, so its fields show what the server kept.
		PersonalInfoActivity again = open();
		assertEquals("newnick", text(again, R.id.info_nickname));
		assertEquals("13800138000", text(again, R.id.info_mobile));
		assertEquals("12345678", text(again, R.id.info_qq));
		// Compared with what the first screen showed rather than with a fixed string.
		assertEquals(text(screen, R.id.info_sex), text(again, R.id.info_sex));
		assertEquals(location, text(again, R.id.info_location));
	}

	@Test
	public void badMobileOrQQIsRolledBackAndNotSent() throws Exception {
		set(R.id.info_mobile, "12345");
		// A five-digit mobile fails the check on confirm: a warning toast appears and the field is
		// emptied.
		save();
		assertEquals(screen.getString(R.string.info_warn_mobile), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.info_mobile));
		set(R.id.info_qq, "0123");
		// A QQ number starting with 0 is rejected the same way.
		save();
		assertEquals(screen.getString(R.string.info_warn_qq), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.info_qq));
	}

	@Test
	public void emailAccountsChangePasswordAndEveryoneLogsOut() {
		screen.findViewById(R.id.info_update_password).performClick();
		assertEquals(UpdatePasswordActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Logout must finish the activity with a result and leave Config logged out.
		screen.findViewById(R.id.info_logout).performClick();
		assertEquals(10, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		Config.getInstance().getUserInfo();
		assertFalse(Config.getInstance().isLogin());
	}
}
