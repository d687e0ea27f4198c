package com.arcsoft.show;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.data.RegisterParam;
import com.arcsoft.show.server.data.RegisterRes;
import com.arcsoft.show.server.data.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ShowServer;

/** Runs the stand-in server on the address the server_url setting names, and waits for replies. */
public class TestServer {

	public static ShowServer start() {
		return ShowServer.start(url());
	}

	public static String url() {
		return RuntimeEnvironment.getApplication().getString(R.string.server_url);
	}

	/**
	 * Registers a new account named name on the stand-in server and keeps it signed in, as the
	 * register screen does; returns its email.
	 */
	public static String signedIn(String name, String password) throws Exception {
		// nanoTime makes every email new, so repeated registrations on one server never clash.
		String email = name + "." + System.nanoTime() + "@example.com";
		final Object[] reply = new Object[1];
		RegisterParam param = new RegisterParam();
		param.setEmail(email);
		param.setPassword(password);
		param.setUsername(name);
		// The reply arrives in the callback; a one-slot array lets the lambda set it.
		RPCClient.getInstance().register(param, (result, code, id, res) -> reply[0] = res);
		until(() -> reply[0] != null);
		RegisterRes res = (RegisterRes) reply[0];
		UserInfo info = new UserInfo();
		info.mUserID = Integer.parseInt(res.getUserid());
		info.mAccessToken = res.getAccess_token();
		info.mEmail = email;
		info.mUserName = name;
		// "0" marks an email account; a network sign-in stores "1".
		info.mSnsAccount = "0";
		Config.getInstance().setUserInfo(info);
		return email;
	}

	/** Lets the main looper deliver replies until the condition holds, for at most 10 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// 10 s in nanoseconds; nanoTime does not follow wall-clock changes.
		long end = System.nanoTime() + 10_000_000_000L;
		while (System.nanoTime() < end) {
			// time passes on the device too
			Display.pass(20);
			if (condition.call()) {
				return;
			}
			// The real sleep lets the server threads answer between checks.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Starts the service as the alarms start it and waits until it stops itself. */
	public static <T extends Service> T runService(Class<T> type) throws Exception {
		// Flags 0 and start id 1, as for a first start.
		final T service = Robolectric.buildService(type, new Intent()).create().startCommand(0, 1).get();
		until(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}
}
