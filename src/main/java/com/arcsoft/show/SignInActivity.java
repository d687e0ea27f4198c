/*
 * Signs a user in, either with an email and password or through one of three social-network OAuth
 * flows, and stores the resulting account in the app config. The login button stays disabled until
 * both text fields are non-empty. A click sends an RPC login, and the asynchronous reply comes
 * back through onRequest. The OAuth path first binds through the Share singleton, then sends a
 * network-specific login RPC from its completion callback. Only the latest request id in
 * mRequestId is honoured. Email addresses from successful logins are kept in a local SQLite table
 * and offered back as autocomplete suggestions.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.LoginParam;
import com.arcsoft.show.server.data.LoginRes;
import com.arcsoft.show.server.data.QQLoginParam;
import com.arcsoft.show.server.data.RenrenLoginParam;
import com.arcsoft.show.server.data.SinaLoginParam;
import com.arcsoft.show.server.data.SnsLoginRes;
import com.arcsoft.show.server.data.UserInfo;
import com.arcsoft.show.sns.Share;
import com.arcsoft.show.sns.ShareOauthListener;
import com.flurry.android.FlurryAgent;
import com.samsung.ui.a;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Room for Login
 * 
 */
public class SignInActivity extends BaseActivity implements RPCClient.OnRequestListener {

	private AutoCompleteTextView mEmail;
	private EditText mPassword;
	private ImageView mEmailClear;
	private ImageView mPasswordClear;
	private Button btnLogin;
	private TextView mForgetPwdPrompt;
	private TextView mRegister;
	private ImageView mSigninWithSina;
	private ImageView mSigninWithQQ;
	private ImageView mSigninWithRenren;

	/**
	 * Id of the one outstanding RPC. onRequest ignores replies whose id differs, and -1 marks that
	 * nothing is pending.
	 */
	private int mRequestId;
	private static final int DIALOG_LOADING = -100;
	/**
	 * These two flags track whether each field holds text, and enableLogin combines them to set
	 * the button state.
	 */
	private boolean isEmailReady = false;
	private boolean isPasswordReady = false;

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "email_history.db";
	private static final String TABLE_NAME = "address";
	private static final String ADDRESS = "address";

	private DatabaseHelper mOpenHelper;
	/**
	 * Addresses loaded from the history table at creation, each wrapped in a single-entry map
	 * keyed by ADDRESS. saveEmailAddress reads it as the duplicate check, and it is not refreshed
	 * after inserts.
	 */
	private ArrayList<HashMap<String, String>> mAutoComplete;
	
	private static final String TAG = "SnsSettingActivity";
	private Share mShare;
	private ShareOauthListener mBindListener;
	private static final int ACT_SIGN_UP = 1;
    /**
     * The Handler is created while the activity is constructed on the main thread, so the
     * runnables the OAuth callbacks post to it run on the UI thread.
     */
    private Handler uiHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sign_in);

		// The Share singleton is fetched with the application context, and onDestroy later
		// unregisters the receivers it holds.
		mShare = Share.getInstance(getApplicationContext());
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.signin));
		title.setTextColor(getResources().getColor(R.color.text_main));

		TextView back = (TextView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The helper only opens the database lazily, so the history table is created on the first
		// getWritableDatabase call in setAutoCompleteText.
		mOpenHelper = new DatabaseHelper(this);
		mAutoComplete = new ArrayList<HashMap<String, String>>();
		// initViews needs mOpenHelper and mAutoComplete already built, because it loads the email
		// history immediately.
		initViews();
	}

	@Override
	public void onDestroy() {
		if (mShare != null) {
			// The share object's receivers are released here so they do not outlive the activity.
			mShare.unregisterKongJianReceivers();
		}
		super.onDestroy();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	private void initViews() {

		// Login botton
		btnLogin = (Button) findViewById(R.id.signin_login_btn);
		// The button starts disabled and takes the disabled colour. The text watchers below switch
		// it on once both fields hold text.
		btnLogin.setEnabled(false);
		btnLogin.setTextColor(getResources().getColor(R.color.text_disable));
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no connection the error is shown and nothing is sent. Otherwise the loading
				// dialog appears before the request so the user cannot send a second login.
				if (!Utils.isNetworkConnect(SignInActivity.this))
					Utils.showError(SignInActivity.this, ErrorCode.NETWORK_ERROR);
				else {
					showDialog(DIALOG_LOADING);
					LoginParam param = new LoginParam();
					// Both values are trimmed, so surrounding spaces are not part of the
					// credentials sent.
					param.setEmail(mEmail.getText().toString().trim());
					param.setPassword(mPassword.getText().toString().trim());
					param.setVerify("0");
					InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
					// With HIDE_NOT_ALWAYS a keyboard the user opened
					// explicitly may stay up.
					im.hideSoftInputFromWindow(mEmail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
					im.hideSoftInputFromWindow(mPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					// The returned id replaces any earlier one, so only this request's reply is
					// processed by onRequest.
					mRequestId = RPCClient.getInstance().login(param,
							SignInActivity.this);
				}
			}
		});
		
		mBindListener = new ShareOauthListener(){
			@Override
			public void onOauthComplete(final String mTag, Bundle mValues) {
				// OAuth results are posted to the UI thread because onSnsLogin shows a dialog and
				// touches views.
				uiHandler.post(new Runnable() {
					
					@Override
					public void run() {
						onSnsLogin(mTag);
					}
				});
			}
			@Override
			public void onOauthCancel(String mTag, Bundle mValues) {
			}
			@Override
			public void onOauthError(String mTag, String mError) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						// An OAuth error is shown as the time-out message whatever the reported
						// error text is. A cancelled OAuth shows nothing.
						Utils.showTipInfo(SignInActivity.this,
								getString(R.string.err_time_out));
					}
				});
			}
		};

		mEmail = (AutoCompleteTextView) findViewById(R.id.signin_email);
		mPassword = (EditText) findViewById(R.id.signin_password);
		mEmailClear = (ImageView) findViewById(R.id.signin_email_del);
		mPasswordClear = (ImageView) findViewById(R.id.signin_password_del);
		mSigninWithSina = (ImageView) findViewById(R.id.signin_with_sina);
		mSigninWithQQ = (ImageView) findViewById(R.id.signin_with_qq);
		mSigninWithRenren = (ImageView) findViewById(R.id.signin_with_renren);
		/*
		 * Display a dropdown with different email addresses for the AutoCompleteTextView,
		 * using the existing ArrayList
		 */
		setAutoCompleteText();
		// Listen to whether the text length is non-zero, the inputbox's clearing button will show
		mEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each edit updates the clear icon and the ready flag and then calls enableLogin,
				// so deleting the last character disables login again.
				if (s.length() > 0) {
					mEmailClear.setVisibility(View.VISIBLE);
					isEmailReady = true;
					enableLogin();
				}

				else {
					mEmailClear.setVisibility(View.GONE);
					isEmailReady = false;
					enableLogin();
				}
			}
		});

		// Listen to whether the text length is non-zero, the inputbox's clearing button will show
		mPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() > 0) {
					mPasswordClear.setVisibility(View.VISIBLE);
					isPasswordReady = true;
					enableLogin();
				}

				else {
					mPasswordClear.setVisibility(View.GONE);
					isPasswordReady = false;
					enableLogin();
				}
			}
		});

		// Click on the email inputbox's clearing button, then clear the content in the inputbox
		mEmailClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires the text watcher, which hides this icon and disables
				// the login button.
				mEmail.setText("");
			}
		});

		// Click on the password input's clearing button, then clear the content in the inputbox
		mPasswordClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPassword.setText("");
			}
		});
		
		// Register
		mRegister = (TextView) findViewById(R.id.signin_new);
		mRegister.setText(getString(R.string.signin_new));
		mRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		mRegister.getPaint().setAntiAlias(true); 
		mRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Account_V2.0");
				onRegister();
			}
		});

		// Forget Password
		mForgetPwdPrompt = (TextView) findViewById(R.id.signin_forget_password);
		mForgetPwdPrompt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		mForgetPwdPrompt.getPaint().setAntiAlias(true); 
		mForgetPwdPrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("ForgetPassword_V2.0");
				onForgetPassword();
			}
		});
		
		mSigninWithSina.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Each social button passes a fixed tag. The same tag comes back in
				// onOauthComplete and selects the login RPC in onSnsLogin.
				onSnsOAuth("sina");
			}
		});
		mSigninWithQQ.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				onSnsOAuth("qzone");
			}
		});
		mSigninWithRenren.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				onSnsOAuth("renren");
			}
		});
	}
	
	/**
	 * Does nothing if mShare is null or the tag matches none of the three known strings. A missing
	 * network only shows an error.
	 */
	private void onSnsOAuth(String tag){
		if (!Utils.isNetworkConnect(this))
			Utils.showError(this, ErrorCode.NETWORK_ERROR);
		else{
			if(mShare != null){
				if(tag.equals("sina")){
					mShare.snsBind(this, "sina", mBindListener);
				}else if(tag.equals("qzone")){
					mShare.snsBind(this, "qzone", mBindListener);
				}else if(tag.equals("renren")){
					mShare.snsBind(this, "renren", mBindListener);
				}
			}
		}
	}
	
	private void onSnsLogin(String tag){
		// The loading dialog is shown before dispatch, and onRequest removes it when the reply
		// arrives.
		showDialog(DIALOG_LOADING);
		if(tag.equals("sina")){
			onSinaLogin();
		}else if(tag.equals("qzone")){
			onQQLogin();
		}else if(tag.equals("renren")){
			onRenrenLogin();
		}
	}
	
	private void onSinaLogin(){
		SinaLoginParam param = new SinaLoginParam();
		// The access token and the user id that Share stored during the OAuth bind are sent. The
		// QQ variant sends an openid instead, and the Renren variant sends only the token.
		param.setUid(mShare.getUid("sina"));
		param.setSNSAccessToekn(mShare.getToken("sina"));
		mRequestId = RPCClient.getInstance().sinaLogin(param, this);
	}
	
	private void onQQLogin(){
		QQLoginParam param = new QQLoginParam();
		param.setOpenid(mShare.getOpenid("qzone"));
		param.setSNSAccessToekn(mShare.getToken("qzone"));
		mRequestId = RPCClient.getInstance().QQLogin(param, this);
	}
	
	private void onRenrenLogin(){
		RenrenLoginParam param = new RenrenLoginParam();
		param.setSNSAccessToekn(mShare.getToken("renren"));
		mRequestId = RPCClient.getInstance().RenrenLogin(param, this);
	}

	// Getting history of email sign-in from the database
	private void setAutoCompleteText() {
		// A writable database is opened so the helper's onCreate can build the table on first run,
		// even though this method only reads.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Cursor c = db.query(TABLE_NAME, new String[] { ADDRESS }, null, null,
				null, null, null);
		final int nameIndex = c.getColumnIndex(ADDRESS);
		// Walks every row in order. On an empty table moveToFirst leaves the cursor after the last
		// row, so the loop body never runs.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(ADDRESS, c.getString(nameIndex));
			mAutoComplete.add(map);
			c.moveToNext();
		}

		// Use of ArrayAdapter to force the binding of email history content to AutoCompleteTextView
		if (mAutoComplete != null && mAutoComplete.size() > 0) {
			String[] address;
			address = new String[mAutoComplete.size()];
			for (int i = 0; i < mAutoComplete.size(); i++) {
				address[i] = mAutoComplete.get(i).get(ADDRESS);
			}

			ArrayAdapter<String> av = new ArrayAdapter<String>(this,
					R.layout.text_item, address);
			mEmail.setAdapter(av);
		}
		// The cursor and database are closed once reading and adapter setup are done.
		c.close();
		db.close();
	}

	// If succeed to sign in (it means that the current account is valid), then write the current address into the database
	private void saveEmailAddress() {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Called after a successful email login, or when sign-up returns an email, so only
		// addresses that reached those paths are stored.
		cv.put(ADDRESS, mEmail.getText().toString().trim());

		// Check whether there is such email in the history
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(ADDRESS, mEmail.getText().toString().trim());
		// HashMap equality compares entries regardless of generic type, so this matches any loaded
		// address equal to the trimmed input. Addresses inserted during this activity's lifetime
		// are not in the list, but the primary-key column still keeps each address to one row.
		if (!mAutoComplete.contains(map)) {
			try {
				db.insert(TABLE_NAME, null, cv);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		db.close();
	}

	// Forget password
	private void onForgetPassword() {
		// The current, possibly empty, email is trimmed and forwarded so the reset screen can
		// prefill it.
		String email = mEmail.getText().toString();
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("email", email.trim());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// Register
	private void onRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		// Sign-up is started for a result so onActivityResult can complete sign-in with the newly
		// registered email.
		this.startActivityForResult(intent, ACT_SIGN_UP);
	}

	private void enableLogin() {
		// The button is enabled only when both flags are true. For example, an email of "a" with
		// an empty password leaves it disabled.
		if (isEmailReady && isPasswordReady) {
			btnLogin.setEnabled(true);
			btnLogin.setTextColor(getResources().getColor(R.color.text_main));
		} else {
			btnLogin.setEnabled(false);
			btnLogin.setTextColor(getResources().getColor(R.color.text_disable));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including the user backing out of sign-up, leaves this
		// screen as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case ACT_SIGN_UP:
		{			
			// The email from the sign-up result is placed in the field first, because
			// saveEmailAddress reads the address from there. This activity then finishes with
			// RESULT_OK.
			mEmail.setText(data.getStringExtra("email"));
			saveEmailAddress();
			setResult(RESULT_OK);
			finish();
		}
		break;

		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case builds a fresh cancellable, indeterminate, untitled progress dialog. The cases
		// differ only in what cancelling does.
		ProgressDialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// dismissDialog throws if this id is not currently managed, so the exception
					// is caught and logged.
					try {
						dismissDialog(DIALOG_LOADING);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cancelling the loading dialog also cancels the RPC and clears mRequestId, so
					// a late reply is dropped by onRequest's id check.
					cancel();
				}
			});
			return dialog;

		case 17:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling this dialog only dismisses it and leaves mRequestId untouched.
					hideWaitDialog();
				}
			});
			return dialog;

		default:
			return super.onCreateDialog(id);
		}
	}

	private void cancel() {
		RPCClient.getInstance().cancel(mRequestId);
		// -1 never matches a live request id, so any pending reply for the cancelled request is
		// ignored.
		mRequestId = -1;
	}
	
	void hideWaitDialog() {
		try {
			// Exceptions are swallowed, so calling this when the dialog is not shown has no
			// effect.
			dismissDialog(17);
		} catch (Exception e) {
		}

	}

	@Override
	public void onRequest(final int result, final int requestCode,
			final int requestId, final Object obj) {

		// Replies with a result of 0, or for an id other than the current request, are ignored.
		// This drops cancelled or superseded requests.
		if (result == 0 || mRequestId != requestId)
			return;

		// The id is cleared on the calling thread before posting, so a repeated callback for the
		// same id is ignored.
		mRequestId = -1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// removeDialog discards the managed dialog, so the next showDialog builds a new
				// one through onCreateDialog.
				removeDialog(DIALOG_LOADING);

				switch (requestCode) {
				case RequestCode.LOGIN:
					// Only a result of 200 counts as success, and any other value goes to
					// Utils.showError. The cast to LoginRes relies on the request code matching
					// the response type.
					if (result == 200) {
						FlurryAgent.logEvent("SignIn_MEI_V2.0");
						LoginRes res = (LoginRes) obj;
						UserInfo info = new UserInfo();
						// parseInt expects the returned user id to be a decimal string, and throws
						// NumberFormatException otherwise.
						info.mUserID = Integer.parseInt(res.getUserid());
						info.mAccessToken = res.getAccess_token();
						info.mUserName = res.getUsername();
						info.mVerify = res.getVerify();
						// "0" marks an email account, while the social branches store "1" and also
						// record sex and profile image.
						info.mSnsAccount = "0";
						Config.getInstance().setUserInfo(info);

						// The email is saved only after the server accepts it, so rejected
						// addresses never enter the history.
						saveEmailAddress();

						setResult(RESULT_OK);
						finish();

					} else
						Utils.showError(SignInActivity.this, result);
					break;
				case RequestCode.SINA_LOGIN:
					if(result == 200){
						FlurryAgent.logEvent("SignIn_Sina_V2.0");
						SnsLoginRes res = (SnsLoginRes) obj;
						UserInfo info = new UserInfo();
						info.mUserID = Integer.parseInt(res.getUserid());
						info.mAccessToken = res.getAccess_token();
						info.mUserName = res.getNickname();
						info.mSex = res.getSex();
						info.mProfileImageUrl = res.getProfileImage();
						info.mSnsAccount = "1";
						Config.getInstance().setUserInfo(info);
						setResult(RESULT_OK);
						finish();
					}else
						Utils.showError(SignInActivity.this, result);
					break;
				case RequestCode.QQ_LOGIN:
					if(result == 200){
						FlurryAgent.logEvent("SignIn_QQ_V2.0");
						SnsLoginRes res = (SnsLoginRes) obj;
						UserInfo info = new UserInfo();
						info.mUserID = Integer.parseInt(res.getUserid());
						info.mAccessToken = res.getAccess_token();
						info.mUserName = res.getNickname();
						info.mSex = res.getSex();
						info.mProfileImageUrl = res.getProfileImage();
						info.mSnsAccount = "1";
						Config.getInstance().setUserInfo(info);
						setResult(RESULT_OK);
						finish();
					}else
						Utils.showError(SignInActivity.this, result);
					break;
				case RequestCode.RENREN_LOGIN:
					if(result == 200){
						FlurryAgent.logEvent("SignIn_RenRen_V2.0");
						SnsLoginRes res = (SnsLoginRes) obj;
						UserInfo info = new UserInfo();
						info.mUserID = Integer.parseInt(res.getUserid());
						info.mAccessToken = res.getAccess_token();
						info.mUserName = res.getNickname();
						info.mSex = res.getSex();
						info.mProfileImageUrl = res.getProfileImage();
						info.mSnsAccount = "1";
						Config.getInstance().setUserInfo(info);
						setResult(RESULT_OK);
						finish();
					}else
						Utils.showError(SignInActivity.this, result);
					break;
				}
			}
		});
	}
	
	@Override
    public void onResume(){
        super.onResume();
        a.g(SignInActivity.this);
    }
	
	/**
	 * Opens the single history database. Its table has one text primary-key column, so each
	 * address can be stored only once.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {

			// The version is fixed at 1, so onUpgrade is reached only if DATABASE_VERSION is
			// raised.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// IF NOT EXISTS keeps table creation from failing if the table is already present.
			String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
					+ ADDRESS + " text primary key" + ");";

			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
