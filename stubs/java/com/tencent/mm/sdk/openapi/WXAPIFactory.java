// Stand-in for the old WeChat open SDK, which can't be had here: the link answers from the device
// (is package com.tencent.mm installed?), and a send starts WeChat with the request in the Intent's extras.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Builds the API object from package checks alone. It ignores checkSignature, which the WeChat SDK
 * uses to verify WeChat's signing certificate. It also claims one fixed API level whenever WeChat
 * is installed, where the SDK reads the level from WeChat itself.
 */
public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static final class Api implements IWXAPI {
		private static final String TAG = "WXAPI";
		private static final String WX_PACKAGE = "com.tencent.mm";
		/** Level this stand-in claims for an installed WeChat (timeline sharing included). */
		private static final int SUPPORTED_API = 0x21020001;
		private static final int MIN_API = 0x21010001;

		private final Context mContext;
		private String mAppId;

		Api(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return isWXAppInstalled();
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra("wx_command_type")) {
				return false;
			}
			final int type = intent.getIntExtra("wx_command_type", 0);
			final String transaction = intent.getStringExtra("wx_transaction");
			if (intent.hasExtra("wx_errcode")) {
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra("wx_errcode", BaseResp.ErrCode.ERR_COMM);
				resp.transaction = transaction;
				handler.onResp(resp);
			} else {
				BaseReq req = new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				};
				req.transaction = transaction;
				handler.onReq(req);
			}
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return getWXAppSupportAPI() >= MIN_API;
		}

		@Override
		public int getWXAppSupportAPI() {
			return isWXAppInstalled() ? SUPPORTED_API : 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || !isWXAppInstalled()) {
				return false;
			}
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
			if (intent == null) {
				return false;
			}
			Bundle extras = new Bundle();
			extras.putString("wx_app_id", mAppId);
			extras.putString("wx_caller_package", mContext.getPackageName());
			req.toBundle(extras);
			intent.putExtras(extras);
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				mContext.startActivity(intent);
				return true;
			} catch (RuntimeException e) {
				Log.w(TAG, "could not start WeChat", e);
				return false;
			}
		}
	}
}
