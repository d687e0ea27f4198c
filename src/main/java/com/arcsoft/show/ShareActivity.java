/*
 * Shows the save-and-share screen for a bitmap taken from the application's temp cache. It can
 * save that bitmap to the album after a short delay, and it can run face detection to enable a
 * makeup button; both run on worker threads that report back through mHandler. Every share target
 * first goes through canShare, which writes the bitmap once to a fixed cache JPEG whose path,
 * mTempFileName, is what each target reads. SNS targets that are not yet bound start an OAuth
 * bind, and its callbacks continue into ShareTo; WeChat targets send through mIWXAPI, whose
 * replies arrive in onReq and onResp.
 */
package com.arcsoft.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.sns.Share;
import com.arcsoft.show.sns.ShareOauthListener;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.PointsManager;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity extends BaseActivity implements ShareOauthListener, IWXAPIEventHandler {
	private static final String	LOG_TAG	= ShareActivity.class.getSimpleName();

	/**
	 * Id of the confirmation dialog built in onCreateDialog; its positive button reopens
	 * StartActivity with the activities above it cleared and then finishes this one.
	 */
	private static final int	DIALOG_SUBMIT					= -101;

	/**
	 * Message codes dispatched in mHandler: auto-save starts the album write, and the two detect
	 * codes carry the face detection result back from its worker thread.
	 */
	private static final int	MSG_AUTO_SAVE					= 1;
	private static final int	MSG_SAVE_FINISHED				= 2;
	private static final int	MSG_DETECT_SUCCESSED			= 3;
	private static final int	MSG_DETECT_FAILED				= 4;

	/**
	 * Milliseconds between onCreate and the auto-save message being handled.
	 */
	private static final int	DELAY_AUTO_SAVE					= 500;
	/**
	 * Compared with getWXAppSupportAPI() in the timeline listener; an installed WeChat that
	 * reports a lower value gets a not-supported tip instead of a timeline share.
	 */
	private static final int	TIMELINE_SUPPORTED_VERSION		= 0x21020001;

	private IWXAPI				mIWXAPI;

	private ImageView			mImageAutoSave;													// auto
																									// save
																									// image

	private TextView			mMsgAutoSave;													// auto
																									// save
																									// tip
																									// message

	private LinearLayout		mActionGroup;													// make
																									// up
																									// and
																									// continue
																									// photo

	private ImageButton			mBtnMakeup;
	private ImageButton			mBtnTakePhoto;
	private ImageButton			mBtnTips;

	/**
	 * Null until canShare first succeeds, then the fixed cache share path; ShareTo intents,
	 * shareMore and shareWeixin all read it, so they depend on canShare having run first.
	 */
	private String				mTempFileName;													// file
																									// for
																									// share

	private Share				mShare;

	/**
	 * Source image for album save, temp save and detection; when it is null, all three silently do
	 * nothing.
	 */
	private Bitmap				mBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache entry is cleared right away unless the action group will be shown, in which
		// case it is left in the application cache.
		mBitmap = ((MyApplication) getApplication()).getTempCache();
		if (!getIntent().getBooleanExtra("show_actions", false)) {
			((MyApplication) getApplication()).setTempCache(null);
		}

		mShare = Share.getInstance(getApplicationContext());

		// The API must be registered before handleIntent below, so that an incoming WeChat intent
		// is dispatched to onReq or onResp.
		mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		mIWXAPI.registerApp("YOUR_WEIXIN_APP_ID");

		setContentView(R.layout.sava_share);

		initViews();

		// With auto-save requested, the write happens later in saveFile, which updates the status
		// views itself; otherwise the screen states immediately that the image is already in the
		// album.
		if (getIntent().getBooleanExtra("need_auto_save", false)) {
			mHandler.sendEmptyMessageDelayed(MSG_AUTO_SAVE, DELAY_AUTO_SAVE);
		} else {
			mImageAutoSave.setVisibility(View.VISIBLE);
			mMsgAutoSave.setText(R.string.saved_to_system_album);
		}

		// Without an SD card, both save status views are hidden and a tip is shown.
		if (!Utils.isSDCardAvailable()) {
			Utils.showTipInfo(this, getString(R.string.err_no_sdcard));
			mImageAutoSave.setVisibility(View.GONE);
			mMsgAutoSave.setVisibility(View.GONE);
		}
		mIWXAPI.handleIntent(getIntent(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBitmap = null;
		if (mShare != null) {
			// Releases the receivers that mShare registered, so they do not outlive this activity.
			mShare.unregisterKongJianReceivers();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			// Progress dialog used during SNS binding; back can cancel it but a touch outside
			// cannot, and both OAuth callbacks remove it by this id.
			case 17:
				dialog = new ProgressDialog(this);
				((ProgressDialog) dialog).requestWindowFeature(Window.FEATURE_NO_TITLE);
				((ProgressDialog) dialog).setMessage(getString(R.string.loading));
				((ProgressDialog) dialog).setIndeterminate(true);
				((ProgressDialog) dialog).setCancelable(true);
				((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
				break;
			case DIALOG_SUBMIT:
				dialog = new AlertDialog.Builder(this).setTitle(R.string.save_share_back_dialog)
						.setPositiveButton(R.string.msg_dialog_clear_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent(ShareActivity.this, StartActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).setNegativeButton(R.string.msg_dialog_clear_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).create();
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that asks to go home makes this activity pass the same result to its caller and
		// finish. The result still goes on to mShare afterwards, so SNS login activities started
		// by the bind get their result.
		if (resultCode == Common.RESULT_BACK_TO_HOME) {
			setResult(Common.RESULT_BACK_TO_HOME);
			finish();
		}
		if (mShare != null) {
			mShare.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initViews() {
		final TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.save_share));
		title.setTextColor(getResources().getColor(R.color.text_main));

		final TextView back = (TextView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		final TextView home = (TextView) findViewById(R.id.back_to_home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Common.RESULT_BACK_TO_HOME);
				finish();
			}
		});

		mImageAutoSave = (ImageView) findViewById(R.id.image_auto_save);
		mMsgAutoSave = (TextView) findViewById(R.id.msg_auto_save);

		mBtnMakeup = (ImageButton) findViewById(R.id.btn_makeup);
		mBtnMakeup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("ToMakeup_V2.0");
				final Intent intent = new Intent(ShareActivity.this, DetectActivity.class);
				intent.putExtra("filename", getIntent().getStringExtra("filename"));
				intent.putExtra("is_from_gallery", false);
				intent.putExtra("source", Common.SOURCE_BEAUTY);
				startActivityForResult(intent, Common.REQUEST_MAKEUP);
			}
		});
		// Stays disabled until detection reports a face through MSG_DETECT_SUCCESSED; on failure
		// it is never enabled.
		mBtnMakeup.setEnabled(false);

		mBtnTakePhoto = (ImageButton) findViewById(R.id.btn_take_photo);
		mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back to the camera needs an SD card; the caller is told through
				// RESULT_BACK_TO_CAREMA.
				if (!Utils.isSDCardAvailable()) {
					Utils.showTipInfo(ShareActivity.this, getString(R.string.err_no_sdcard));
				} else {
					FlurryAgent.logEvent("AnotherPhoto_V2.0");
					setResult(Common.RESULT_BACK_TO_CAREMA);
					finish();
				}
			}
		});

		mBtnTips = (ImageButton) findViewById(R.id.btn_tips);
		mBtnTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showTipInfo(ShareActivity.this, getString(R.string.detect_error), 0.5f);
			}
		});

		mActionGroup = (LinearLayout) findViewById(R.id.action_group);
		// Detection runs only when the action group is visible, because the makeup and tips
		// buttons live in that group.
		if (!getIntent().getBooleanExtra("show_actions", false)) {
			mActionGroup.setVisibility(View.GONE);
		} else {
			mActionGroup.setVisibility(View.VISIBLE);
			detectFace();
		}

		final LinearLayout sina = (LinearLayout) findViewById(R.id.sina);
		sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each SNS target follows the same order: canShare writes the temp file, the
				// network is checked, and then either an OAuth bind starts or ShareTo opens with
				// the tag and the file path.
				if (!canShare()) {
					return;
				}

				if (!Utils.isNetworkConnect(ShareActivity.this)) {
					Utils.showError(ShareActivity.this, ErrorCode.NETWORK_ERROR);
					return;
				}

				if (!mShare.isSnsBind("sina")) {
					// The bind reports to this activity; onOauthComplete then opens ShareTo
					// itself, so the user does not have to tap again.
					mShare.snsBind(ShareActivity.this, "sina", ShareActivity.this);
				} else {
					final Intent intent = new Intent(ShareActivity.this, ShareTo.class);
					intent.putExtra("tag", "sina");
					intent.putExtra("coverpath", mTempFileName);
					startActivity(intent);
				}
			}
		});

		final LinearLayout tencent = (LinearLayout) findViewById(R.id.tencent);
		tencent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShare()) {
					return;
				}
				if (!Utils.isNetworkConnect(ShareActivity.this)) {
					Utils.showError(ShareActivity.this, ErrorCode.NETWORK_ERROR);
					return;
				}

				// Same bind-or-share flow as the sina target, with the tag "tencent".
				if (!mShare.isSnsBind("tencent")) {
					mShare.snsBind(ShareActivity.this, "tencent", ShareActivity.this);
				} else {
					final Intent intent = new Intent(ShareActivity.this, ShareTo.class);
					intent.putExtra("tag", "tencent");
					intent.putExtra("coverpath", mTempFileName);
					startActivity(intent);
				}
			}
		});

		final LinearLayout qzone = (LinearLayout) findViewById(R.id.qzone);
		qzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShare()) {
					return;
				}

				if (!Utils.isNetworkConnect(ShareActivity.this)) {
					Utils.showError(ShareActivity.this, ErrorCode.NETWORK_ERROR);
					return;
				}

				// Same bind-or-share flow, with the tag "qzone".
				if (!mShare.isSnsBind("qzone")) {
					mShare.snsBind(ShareActivity.this, "qzone", ShareActivity.this);
				} else {
					final Intent intent = new Intent(ShareActivity.this, ShareTo.class);
					intent.putExtra("tag", "qzone");
					intent.putExtra("coverpath", mTempFileName);
					startActivity(intent);
				}
			}
		});

		final LinearLayout renren = (LinearLayout) findViewById(R.id.renren);
		renren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShare()) {
					return;
				}

				if (!Utils.isNetworkConnect(ShareActivity.this)) {
					Utils.showError(ShareActivity.this, ErrorCode.NETWORK_ERROR);
					return;
				}

				// Same bind-or-share flow, with the tag "renren".
				if (!mShare.isSnsBind("renren")) {
					mShare.snsBind(ShareActivity.this, "renren", ShareActivity.this);
				} else {
					final Intent intent = new Intent(ShareActivity.this, ShareTo.class);
					intent.putExtra("tag", "renren");
					intent.putExtra("coverpath", mTempFileName);
					startActivity(intent);
				}
			}
		});

		final LinearLayout weixin = (LinearLayout) findViewById(R.id.weixin);
		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShare()) {
					return;
				}

				// WeChat sharing skips the network check. Installation is tested before API
				// support, so a missing app gets the install tip rather than the version tip.
				if (!mIWXAPI.isWXAppInstalled() || !mIWXAPI.isWXAppSupportAPI()) {
					if (!mIWXAPI.isWXAppInstalled()) {
						Utils.showTipInfo(ShareActivity.this, getString(R.string.save_share_weixin_install));
					} else if (!mIWXAPI.isWXAppSupportAPI()) {
						Utils.showTipInfo(ShareActivity.this, getString(R.string.save_share_weixin_version));
					}
				} else {
					shareWeixin(SendMessageToWX.Req.WXSceneSession);
				}

				// The analytics event is logged whether or not a share was actually sent.
				FlurryAgent.logEvent("ShareWeiXin_V2.0");
			}
		});

		final LinearLayout friends = (LinearLayout) findViewById(R.id.friends);
		friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShare()) {
					return;
				}

				if (!mIWXAPI.isWXAppInstalled() || !mIWXAPI.isWXAppSupportAPI()) {
					if (!mIWXAPI.isWXAppInstalled()) {
						Utils.showTipInfo(ShareActivity.this, getString(R.string.save_share_weixin_install));
					} else if (!mIWXAPI.isWXAppSupportAPI()) {
						Utils.showTipInfo(ShareActivity.this, getString(R.string.save_share_weixin_version));
					}
				} else if (mIWXAPI.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
					Utils.showTipInfo(ShareActivity.this, getString(R.string.save_share_weixin_timeline_not_support));
				} else {
					shareWeixin(SendMessageToWX.Req.WXSceneTimeline);
				}

				FlurryAgent.logEvent("SharePengYouQuan_V2.0");
			}
		});

		final LinearLayout more = (LinearLayout) findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShare()) {
					return;
				}

				// Uses the system chooser, so the temp file must already exist, which canShare
				// above ensures.
				FlurryAgent.logEvent("ShareEmail_V2.0");
				shareMore();
			}
		});
	}

	private void detectFace() {
		// detect() runs off the main thread, and its result comes back only as a message, so the
		// button changes happen in handleMessage on the handler's thread.
		new Thread() {

				public void run() {
					boolean isDetectOk = detect();
					if (isDetectOk) {
						mHandler.sendEmptyMessage(MSG_DETECT_SUCCESSED);
					} else {
						mHandler.sendEmptyMessage(MSG_DETECT_FAILED);
					}
				};
			}.start();
	}

	private boolean detect() {
		boolean isDetectOk = false;
		if (mBitmap != null) {
			// Out-parameter arrays filled by the engine; only faceNum[0], the face count, decides
			// the result, and any nonzero count counts as success.
			int[] faceNum = new int[1];
			int[] orient = new int[8];
			int[] rect = new int[32];
			Engine.getInstance().loadImage(mBitmap, faceNum, orient, rect);
			if (faceNum[0] != 0) {
				isDetectOk = true;
			}
		}

		return isDetectOk;
	}

	@Override
	protected void onResume() {
		super.onResume();

		PointsManager.startPointsCheck(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * When an SD card is present, this points mTempFileName at the cache path and calls
	 * saveTempFile, which writes only on the first call. It returns false after showing a tip when
	 * there is no SD card, and each share listener then stops.
	 */
	private boolean canShare() {
		boolean isOk = false;
		if (!Utils.isSDCardAvailable()) {
			Utils.showTipInfo(ShareActivity.this, getString(R.string.save_share_no_sdcard));
		} else {
			isOk = true;
			mTempFileName = Common.SRC_CACHE_SHARE_TEMP;
			saveTempFile();
		}
		return isOk;
	}

	/**
	 * Built in a field initializer while the activity is constructed, so it binds to that thread's
	 * looper and runs view updates there; MSG_AUTO_SAVE starts a new thread so the JPEG encoding
	 * and file write stay off this handler.
	 */
	private final Handler	mHandler		= new Handler() {

												@Override
												public void handleMessage(Message msg) {
													switch (msg.what) {
														case MSG_AUTO_SAVE:
															new Thread() {
																public void run() {
																	saveFile();
																};
															}.start();
															break;
														case MSG_DETECT_SUCCESSED:
															if (mBtnMakeup != null) {
																mBtnMakeup.setEnabled(true);
															}
															if (mBtnTips != null) {
																// Once a face is found, the tips button is hidden.
																mBtnTips.setVisibility(View.GONE);
															}
															break;
														case MSG_DETECT_FAILED:
															FlurryAgent.logEvent("UnMakeup_V2.0");
															break;
													}
												}
											};
	/**
	 * Set after the first successful temp write and never cleared, so this activity writes the
	 * share file at most once and every later share reuses it.
	 */
	private boolean			isSaveTemp		= false;

	/**
	 * Creates the save directory if needed, then names the file with the pattern literal SHOW,
	 * underscore, eight date digits, underscore, six time digits, plus .jpg. Two saves within the
	 * same second therefore get the same name.
	 */
	private void saveFile() {
		if (mBitmap != null) {
			// check directory first
			final File dir = new File(Common.getSaveDir(ShareActivity.this));
			if (!dir.exists()) {
				dir.mkdirs();
			}

			final long time = System.currentTimeMillis();
			final Date date = new Date(time);
			final SimpleDateFormat dateFormat = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
			final String title = dateFormat.format(date);
			final String fileName = Common.getSaveDir(ShareActivity.this) + "/" + title + ".jpg";
			final File file = new File(fileName);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// JPEG at quality 90; the status update is posted to mHandler because this method
				// runs on a worker thread.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mImageAutoSave.setVisibility(View.VISIBLE);
						mMsgAutoSave.setText(R.string.saved_to_system_album);
						Toast.makeText(ShareActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
					}
				});

				// Let the media scanner pick up the new file
				getApplicationContext().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
			} catch (IOException e) {
				// If the file cannot be opened, no status is posted and the views keep their
				// previous state.
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void saveTempFile() {
		// Writes nothing when there is no bitmap or the file has already been written in this
		// instance.
		if (mBitmap != null && !isSaveTemp) {
			final File dir = new File(Common.CACHE_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			final File file = new File(Common.SRC_CACHE_SHARE_TEMP);
			if (file.exists()) {
				// Any existing file at the share path is deleted before the new write.
				file.delete();
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				isSaveTemp = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** Other share, send with a intent */
	private void shareMore() {
		// Builds an ACTION_SEND intent with subject, text and a file URI of the cached share JPEG,
		// then wraps it in a chooser titled from resources.
		final Intent it = new Intent(Intent.ACTION_SEND);

		final String text = getString(R.string.save_share_content);
		final String theme = getString(R.string.save_share_title);
		it.setType("image/jpg");
		it.putExtra(Intent.EXTRA_SUBJECT, theme);
		it.putExtra(Intent.EXTRA_TEXT, text);
		it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mTempFileName)));

		startActivity(Intent.createChooser(it, getString(R.string.save_share_email_chooser)));
	}

	private void shareWeixin(int nReqSence) {
		Log.i(LOG_TAG, "WX APP_ID = YOUR_WEIXIN_APP_ID");

		// Decodes the cached share file, not mBitmap; if decoding fails, only an error is logged
		// and nothing is sent.
		final Bitmap bmp = BitmapFactory.decodeFile(mTempFileName);
		if (bmp == null) {
			Log.e(LOG_TAG, "Cannot decode share image: " + mTempFileName);
			return;
		}
		final WXImageObject imageObject = new WXImageObject(bmp);

		final WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = imageObject;
		// The thumbnail is a 100x100 scaled copy encoded as PNG; bmpToByteArray recycles that
		// copy, while bmp itself stays in use by imageObject.
		mediaMessage.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, 100, 100, true), true);

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = mediaMessage;

		// Only the timeline scene is set here; for a chat share the request keeps the scene value
		// it was constructed with.
		if (nReqSence == SendMessageToWX.Req.WXSceneTimeline) {
			req.scene = nReqSence;
		}

		mIWXAPI.sendReq(req);
	}

	/**
	 * Encodes to PNG, where the quality argument does not matter because PNG is lossless. When
	 * needRecycle is true the input is recycled, so the caller must not use it afterwards.
	 */
	public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond time to the type, so "img" at time 12345 gives
		// "img12345"; a null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onOauthComplete(String mTag, Bundle mValues) {
		// Removes the bind progress dialog and opens ShareTo with the bound tag and the file path
		// that canShare set before the bind started.
		removeDialog(17);
		final Intent intent = new Intent(this, ShareTo.class);
		intent.putExtra("tag", mTag);
		intent.putExtra("coverpath", mTempFileName);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onOauthError(String mTag, String mError) {
		// Posted to mHandler so that the dialog removal and tip run on the handler's thread,
		// whichever thread reports the error.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				removeDialog(17);
				Utils.showTipInfo(ShareActivity.this, getString(R.string.err_time_out));
			}
		});
	}

	@Override
	public void onOauthCancel(String mTag, Bundle mValues) {
	}

	@Override
	public void onReq(BaseReq req) {
		// WeChat requests are only logged, by type code, and nothing else happens.
		switch (req.getType()) {
			case 3:
				Log.i(LOG_TAG, "ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
				break;
			case 4:
				Log.i(LOG_TAG, "ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
				break;
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Reply codes other than the three listed are ignored, and the listed ones are only
		// logged, with no message to the user.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.i(LOG_TAG, getResources().getString(R.string.save_share_weixin_err_ok));
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.i(LOG_TAG, getResources().getString(R.string.save_share_weixin_err_user_cancel));
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.i(LOG_TAG, getResources().getString(R.string.save_share_weixin_err_auth_denied));
				break;
		}
	}

}
