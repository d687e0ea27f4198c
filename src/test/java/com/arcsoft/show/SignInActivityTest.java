/*
 * Covers SignInActivity: email sign-in, with the remembered email offered on the next visit;
 * refusals for a wrong password or an unknown email; sign-in through a network account; and the
 * forgotten-password mail. setUp creates an account on the test server and then clears the stored
 * user. Each test therefore opens the screen signed out while that account exists. signIn fills
 * both fields and presses the button in one step.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SignInActivity signs in by email and password or through a network; errors are shown. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

	private SignInActivity screen;
	private String known;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// known holds the account's email as returned by TestServer.signedIn, and it is typed
		// wherever an existing email is needed.
		known = TestServer.signedIn("known", "secret12");
		// The stored user is removed so the screen starts signed out.
		Config.getInstance().removeUserInfo();
		screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
	}

	private void signIn(String email, String password) {
		((EditText) screen.findViewById(R.id.signin_email)).setText(email);
		((EditText) screen.findViewById(R.id.signin_password)).setText(password);
		screen.findViewById(R.id.signin_login_btn).performClick();
	}

	@Test
	public void emailSignInSignsInAndRemembersTheEmail() throws Exception {
		signIn(known, "secret12");
		TestServer.until(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(Config.getInstance().getUserInfo().mUserID > 0);
		assertEquals("known", Config.getInstance().getUserInfo().mUserName);

		// A fresh screen is built to see what the email box offers after a successful sign-in.
		screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
		AutoCompleteTextView email = screen.findViewById(R.id.signin_email);
		assertEquals(known, email.getAdapter().getItem(0));
	}

	@Test
	public void wrongPasswordAndUnknownEmailAreRefused() throws Exception {
		signIn(known, "wrong123");
		// Each refusal is awaited by its own toast text, since the answers arrive in the
		// background. The second attempt also shows that the first one left the screen open and
		// usable.
		TestServer.until(() -> screen.getString(R.string.err_account_or_password).equals(ShadowToast.getTextOfLatestToast()));
		signIn("nobody@example.com", "secret12");
		TestServer.until(() -> screen.getString(R.string.err_account_no_exist).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertFalse(Config.getInstance().isLogin());
	}

	@Test
	public void networkAccountSignsIn() throws Exception {
		screen.findViewById(R.id.signin_with_sina).performClick();
		NetworkUser.allow();
		TestServer.until(() -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Unlike the email case, a network sign-in marks the account with "1" and takes the user
		// name from the network's own user.
		assertEquals("1", Config.getInstance().getUserInfo().mSnsAccount);
		assertEquals(com.arcsoft.show.sns.Share.getInstance(screen).getSnsUser("sina"), Config.getInstance().getUserInfo().mUserName);
	}

	@Test
	public void forgottenPasswordMailIsSent() throws Exception {
		((EditText) screen.findViewById(R.id.signin_email)).setText(known);
		screen.findViewById(R.id.signin_forget_password).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
		assertEquals(known, ((EditText) forget.findViewById(R.id.forget_password)).getText().toString());
		forget.findViewById(R.id.forget_password_send).performClick();
		TestServer.until(() -> forget.isFinishing());
		assertEquals(forget.getString(R.string.forget_password_tip), ShadowToast.getTextOfLatestToast());
		// The server's log of password mails is reached through the server that TestServer.start
		// returns.
		assertTrue(TestServer.start().forgottenPasswordMails().contains(known));
	}
}
