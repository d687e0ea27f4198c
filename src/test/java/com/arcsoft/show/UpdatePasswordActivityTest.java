/*
 * Robolectric tests of the password-change screen, run against the test server. setUp registers
 * and signs in a fresh account with the password secret12 before building the screen. change fills
 * in the old and new fields and clicks confirm. login asks the server directly and returns its
 * result code. The first test checks that, after a change, only the new password signs in. The
 * second checks that a short or wrong entry changes nothing.
 */
package com.arcsoft.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.data.LoginParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** UpdatePasswordActivity changes the password on the server. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

	private UpdatePasswordActivity screen;
	private String email;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		email = TestServer.signedIn("pwduser", "secret12");
		screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
	}

	private void change(String oldPassword, String newPassword) {
		((EditText) screen.findViewById(R.id.update_password_old)).setText(oldPassword);
		((EditText) screen.findViewById(R.id.update_password_new)).setText(newPassword);
		screen.findViewById(R.id.update_password_confirm).performClick();
	}

	private int login(String password) throws Exception {
		// -1 means no reply yet, so until waits for the callback to store the server's code.
		final int[] result = { -1 };
		LoginParam param = new LoginParam();
		param.setEmail(email);
		param.setPassword(password);
		param.setVerify("0");
		RPCClient.getInstance().login(param, (r, code, id, res) -> result[0] = r);
		TestServer.until(() -> result[0] != -1);
		return result[0];
	}

	@Test
	public void changedPasswordIsTheOneThatSignsIn() throws Exception {
		change("secret12", "better34");
		TestServer.until(() -> screen.isFinishing());
		assertEquals(screen.getString(R.string.update_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals(200, login("better34"));
		assertEquals(-213, login("secret12"));
	}

	@Test
	public void shortOrWrongPasswordsAreRefused() throws Exception {
		change("secret12", "short");
		// The toast is checked without waiting, so the short-password refusal must be shown during
		// the click itself.
		assertEquals(screen.getString(R.string.update_password_short_new_password), ShadowToast.getTextOfLatestToast());
		change("wrong123", "better34");
		TestServer.until(() -> screen.getString(R.string.update_password_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals(200, login("secret12"));
	}
}
