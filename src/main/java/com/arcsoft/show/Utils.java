package com.arcsoft.show;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.show.server.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Shared checks and tips of the app's screens.
 */
public class Utils {

	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	/** Letters of any script, digits and '_', 2 to 18 of them. */
	private static final Pattern NICKNAME = Pattern.compile("[\\p{L}\\p{N}_]{2,18}");
	/** Mobile numbers: 11 digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	/** QQ numbers: 5 to 11 digits, no leading 0. */
	private static final Pattern QQ = Pattern.compile("[1-9]\\d{4,10}");

	/**
	 * One toast for all screens; it is made with the application context so no activity is held.
	 */
	private static Toast sToast;

	public static boolean isSDCardAvailable() {
		return JUtils.hasStorage(true);
	}

	public static boolean hasFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Every camera is checked; a device with none gives false.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetworkConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null and this gives false.
		return info != null && info.isConnected();
	}

	/**
	 * One toast, centred and reused, so a new tip replaces the one on screen.
	 */
	public static void showTipInfo(Context context, String text) {
		showTipInfo(context, text, 0f);
	}

	/**
	 * As showTipInfo(Context, String), moved down from the centre by verticalMargin, a fraction of
	 * the screen's height.
	 */
	public static void showTipInfo(Context context, String text, float verticalMargin) {
		if (sToast != null) {
			// The toast on screen is cancelled so tips replace each other instead of queuing.
			sToast.cancel();
		}
		sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		sToast.setGravity(Gravity.CENTER, 0, 0);
		sToast.setMargin(0f, verticalMargin);
		sToast.show();
	}

	/**
	 * Tells the user why a server request failed; codes without a message show nothing.
	 */
	public static void showError(Context context, int result) {
		// Only the codes below have a message.
		int resId;
		switch (result) {
		case ErrorCode.NETWORK_ERROR:
			resId = R.string.err_network;
			break;
		case ErrorCode.NETWORK_TIMEOUT:
			resId = R.string.err_time_out;
			break;
		case ErrorCode.INVALID_EMAIL_ADDRESS:
			resId = R.string.please_check_email;
			break;
		case ErrorCode.EMAIL_ADDRESS_ALREADY_EXIST:
			resId = R.string.err_account_already_exist;
			break;
		case ErrorCode.ACCOUNT_NOT_EXSIT:
			resId = R.string.err_account_no_exist;
			break;
		case ErrorCode.ERROR_ACCOUNT_OR_PASSWORD:
			resId = R.string.err_account_or_password;
			break;
		default:
			return;
		}
		showTipInfo(context, context.getString(resId));
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole stream is held in memory, so it must fit.
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isValidNickname(String nickname) {
		return nickname != null && NICKNAME.matcher(nickname).matches();
	}

	/**
	 * Passwords may hold no blank; their length is checked by the screens.
	 */
	public static boolean isValidPassword(String password) {
		// Empty is rejected here; any whitespace character, not only a space, counts as a blank.
		return password != null && !password.isEmpty() && !password.matches(".*\\s.*");
	}

	public static boolean isValidMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isValidQQ(String qq) {
		return qq != null && QQ.matcher(qq).matches();
	}
}
