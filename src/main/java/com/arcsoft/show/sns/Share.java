package com.arcsoft.show.sns;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.arcsoft.show.Config;
import com.arcsoft.show.Utils;
import com.arcsoft.show.sns.api.SnsDialog;
import com.arcsoft.show.sns.api.SnsDialogListener;
import com.arcsoft.show.sns.api.SnsOauthError;
import com.arcsoft.show.sns.api.SnsOauthListener;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's link to the networks it shares to (tags "sina", "tencent", "qzone", "renren"). Binding
 * shows the network's authorization page in an SnsDialog; its redirect to our callback address
 * carries the token, with which the account's name is fetched. What a binding keeps (token, uid or
 * openid, user name) is stored in preferences, so it lasts across starts.
 */
public class Share {
	/** The waiting dialog callers show while the bound account is looked up. */
	private static final int DIALOG_WAIT = 17;
	/**
	 * Every binding lives in this preferences file under tag + "_access_token", "_uid", "_openid"
	 * and "_user", so tags must differ to keep accounts apart.
	 */
	private static final String PREFS = "sns";

	private static Share sInstance;

	private Context mContext;
	private SnsDialog mDialog;

	/**
	 * One shared instance; each call swaps in the application context, so no activity is held past
	 * its life.
	 */
	public static synchronized Share getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Share();
		}
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Bound means a token is stored; uid, openid and the user name may still be absent.
	 */
	public boolean isSnsBind(String tag) {
		return getToken(tag) != null;
	}

	public String getToken(String tag) {
		return prefs().getString(tag + "_access_token", null);
	}

	public String getUid(String tag) {
		return prefs().getString(tag + "_uid", null);
	}

	public String getOpenid(String tag) {
		return prefs().getString(tag + "_openid", null);
	}

	public String getSnsUser(String tag) {
		return prefs().getString(tag + "_user", null);
	}

	/**
	 * Removes all four keys together; commit writes before returning.
	 */
	public void snsUnBind(String tag) {
		prefs().edit().remove(tag + "_access_token").remove(tag + "_uid").remove(tag + "_openid")
				.remove(tag + "_user").commit();
	}

	/**
	 * Opens the network's authorization page; the listener hears how it ended.
	 */
	public void snsBind(Activity activity, String tag, ShareOauthListener listener) {
		String base = Config.getInstance().getServerUrl() + "sns/" + tag + "/";
		final Authorization auth = new Authorization(activity, tag, base, listener);
		String url;
		try {
			// The callback address is escaped as a query value. Every Java platform has UTF-8, so
			// the catch only answers the checked exception.
			url = base + "authorize?redirect_uri=" + URLEncoder.encode(auth.mCallback, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			listener.onOauthError(tag, e.getMessage());
			return;
		}
		// The earlier dialog is dismissed, not cancelled, so its cancel listener does not run and
		// that binding's listener hears nothing.
		unregisterKongJianReceivers();
		mDialog = new SnsDialog(activity, url, auth);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				auth.onAuthCancelLogin();
			}
		});
		mDialog.show();
	}

	/**
	 * Bindings finish in the dialog, so no other activity hands a result back.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Closes an authorization still open, for a screen that goes away.
	 */
	public void unregisterKongJianReceivers() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	/**
	 * One binding: follows the dialog's pages until the redirect to mCallback, then looks up the
	 * account and stores it.
	 */
	private class Authorization implements SnsDialogListener, SnsOauthListener {
		private final Activity mActivity;
		private final String mTag;
		private final String mBase;
		private final String mCallback;
		private final ShareOauthListener mListener;
		/**
		 * Set by the first outcome, so the redirect, a page error and a cancel together give the
		 * listener at most one.
		 */
		private boolean mDone;

		Authorization(Activity activity, String tag, String base, ShareOauthListener listener) {
			mActivity = activity;
			mTag = tag;
			mBase = base;
			mCallback = base + "callback";
			mListener = listener;
		}

		@Override
		public int onPageBegin(String url) {
			// Prefix match, because the token or error arrives as the callback's query parameters.
			if (!url.startsWith(mCallback)) {
				return DIALOG_PROCCESS;
			}
			onRedirect(url);
			return PROCCESSED;
		}

		@Override
		public boolean onPageStart(String url) {
			if (!url.startsWith(mCallback)) {
				return false;
			}
			onRedirect(url);
			return true;
		}

		@Override
		public void onReceivedError(int errorCode, String description, String failingUrl) {
			if (!mDone) {
				mDone = true;
				onAuthError(new SnsOauthError(description));
			}
		}

		@Override
		public void onPageFinished(String url) {
		}

		private void onRedirect(String url) {
			if (mDone) {
				return;
			}
			mDone = true;
			Uri uri = Uri.parse(url);
			Bundle values = new Bundle();
			// For a repeated parameter only its first value is kept.
			for (String name : uri.getQueryParameterNames()) {
				values.putString(name, uri.getQueryParameter(name));
			}
			String error = values.getString("error");
			// A refusal by the user counts as a cancel, not an error.
			if ("access_denied".equals(error)) {
				onAuthCancel(values);
			} else if (error != null || values.getString("access_token") == null) {
				onAuthError(new SnsOauthError(error != null ? error : "no access token"));
			} else {
				onAuthComplete(values);
			}
		}

		@Override
		public void onAuthComplete(final Bundle values) {
			// The lookup is network I/O, so it runs off the main thread, and the listener is then
			// called on that thread.
			mActivity.showDialog(DIALOG_WAIT);
			new Thread() {
				@Override
				public void run() {
					String token = values.getString("access_token");
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(mBase + "user?access_token="
								+ URLEncoder.encode(token, "UTF-8")).openConnection();
						if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
							throw new SnsOauthError("user lookup failed: " + conn.getResponseCode());
						}
						// getString throws when "name" is missing, so a failed lookup stores
						// nothing.
						String user = new JSONObject(new String(Utils.readAll(conn.getInputStream()), "UTF-8")).getString("name");
						// A null uid or openid removes that key rather than storing it.
						prefs().edit().putString(mTag + "_access_token", token)
								.putString(mTag + "_uid", values.getString("uid"))
								.putString(mTag + "_openid", values.getString("openid"))
								.putString(mTag + "_user", user).commit();
						values.putString("user", user);
						mListener.onOauthComplete(mTag, values);
					} catch (Exception e) {
						onAuthError(e instanceof SnsOauthError ? (SnsOauthError) e : new SnsOauthError(e.toString()));
					}
				}
			}.start();
		}

		@Override
		public void onAuthError(SnsOauthError e) {
			mListener.onOauthError(mTag, e.getMessage());
		}

		@Override
		public void onAuthCancel(Bundle values) {
			mListener.onOauthCancel(mTag, values);
		}

		@Override
		public void onAuthCancelLogin() {
			if (!mDone) {
				mDone = true;
				onAuthCancel(new Bundle());
			}
		}
	}
}
