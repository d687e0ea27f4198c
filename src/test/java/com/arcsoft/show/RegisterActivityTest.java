/*
 * Exercises RegisterActivity's form in three ways. It checks which field values keep the commit
 * button disabled, that a successful registration signs the user in and returns the email, and
 * that a second registration with a used email is refused. setUp starts the test server and builds
 * a fresh screen. fill sets all three fields at once, so the button state reflects the whole form
 * after each call.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** RegisterActivity checks its fields, registers on the server and signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private RegisterActivity screen;

	@Before
	public void setUp() {
		TestServer.start();
		screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void fill(String email, String nickname, String password) {
		((EditText) screen.findViewById(R.id.register_email)).setText(email);
		((EditText) screen.findViewById(R.id.register_nickname)).setText(nickname);
		((EditText) screen.findViewById(R.id.register_password)).setText(password);
	}

	private boolean canRegister() {
		return screen.findViewById(R.id.register_commit).isEnabled();
	}

	@Test
	public void newAccountIsRegisteredAndSignedIn() throws Exception {
		fill("new.user@example.com", "newuser", "secret12");
		assertTrue(canRegister());
		screen.findViewById(R.id.register_commit).performClick();
		// Registration runs in the background, and the screen finishing shows that the server
		// answered.
		TestServer.until(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("new.user@example.com", shadowOf(screen).getResultIntent().getStringExtra("email"));
		assertTrue(Config.getInstance().getUserInfo().mUserID > 0);
		assertEquals("newuser", Config.getInstance().getUserInfo().mUserName);
	}

	@Test
	public void fieldRulesHoldTheButton() {
		fill("not-an-email", "newuser", "secret12");
		assertFalse(canRegister());
		fill("a@example.com", "n", "secret12");
		assertFalse(canRegister());
		fill("a@example.com", "new user!", "secret12");
		assertFalse(canRegister());
		fill("a@example.com", "newuser", "12345");
		assertFalse(canRegister());
		fill("a@example.com", "newuser", "secret 12");
		assertFalse(canRegister());
		screen.findViewById(R.id.register_password_prompt).performClick();
		assertEquals(screen.getString(R.string.register_space_password), ShadowToast.getTextOfLatestToast());
		fill("a@example.com", "newuser", "secret12");
		assertTrue(canRegister());
	}

	@Test
	public void takenEmailIsRefusedWithItsMessage() throws Exception {
		fill("taken@example.com", "first", "secret12");
		screen.findViewById(R.id.register_commit).performClick();
		TestServer.until(() -> screen.isFinishing());
		// The first registration finished its screen, so a new screen is built for the second
		// attempt with the same email.
		screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill("taken@example.com", "second", "secret12");
		screen.findViewById(R.id.register_commit).performClick();
		TestServer.until(() -> screen.getString(R.string.err_account_already_exist).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}
}
