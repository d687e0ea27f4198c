/*
 * Lets the user ask the server for a password reset by email: the field is prefilled from the
 * "email" extra, and the send button is enabled only while the trimmed text is not empty. A click
 * checks the address format and the network, then shows a loading dialog and sends the request
 * through RPCClient. mRequestId ties the reply to that request, and cancelling the dialog cancels
 * it. onRequest moves its handling to the UI thread, which removes the dialog and then either
 * confirms and closes the screen or shows the error.
 */
package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.server.RPCClient;
import com.arcsoft.show.server.RequestCode;
import com.arcsoft.show.server.data.ClientForgetPasswordParam;

/**
 * Asks the server to mail a password reset to the email given (prefilled from the "email" extra)
 * and tells the user it was sent.
 */
public class ForgetPasswordActivity extends BaseActivity implements RPCClient.OnRequestListener
{
	private static final int DIALOG_LOADING = -100;

	private EditText mEmail;
	private Button btnSend;
	/**
	 * -1 means no request is pending, so replies that arrive after a cancel or after the first
	 * reply fail the id check in onRequest.
	 */
	private int mRequestId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.forget_password));
		title.setTextColor(getResources().getColor(R.color.text_main));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSend = (Button) findViewById(R.id.forget_password_send);
		mEmail = (EditText) findViewById(R.id.forget_password);
		mEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				enableSend();
			}
		});
		// The watcher is added first, so this setText runs enableSend and the button's first state
		// follows the prefilled email.
		mEmail.setText(getIntent().getStringExtra("email"));
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = mEmail.getText().toString().trim();
				if (!Utils.isValidEmail(email)) {
					Utils.showTipInfo(ForgetPasswordActivity.this, getString(R.string.register_invalid_email));
				} else if (!Utils.isNetworkConnect(ForgetPasswordActivity.this)) {
					Utils.showError(ForgetPasswordActivity.this, ErrorCode.NETWORK_ERROR);
				} else {
					showDialog(DIALOG_LOADING);
					ClientForgetPasswordParam param = new ClientForgetPasswordParam();
					param.setEmail(email);
					// The id is kept so onRequest can match the reply, and the cancel listener can
					// cancel the request.
					mRequestId = RPCClient.getInstance().forgetPassword(param, ForgetPasswordActivity.this);
				}
			}
		});
	}

	private void enableSend() {
		// Only emptiness is checked here; the email format is checked when the button is clicked.
		boolean enabled = mEmail.getText().toString().trim().length() > 0;
		btnSend.setEnabled(enabled);
		btnSend.setTextColor(getResources().getColor(enabled ? R.color.text_main : R.color.text_disable));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_LOADING) {
			return super.onCreateDialog(id);
		}
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setMessage(getString(R.string.loading));
		dialog.setIndeterminate(true);
		// A user who backs out of the dialog also cancels the pending request through the listener
		// below.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				RPCClient.getInstance().cancel(mRequestId);
				mRequestId = -1;
			}
		});
		return dialog;
	}

	@Override
	public void onRequest(final int result, int requestCode, int requestId, Object res) {
		// Replies with result 0, another request id or another request code get no reaction.
		if (result == 0 || requestId != mRequestId || requestCode != RequestCode.CLIENT_FORGET_PASSWORD) {
			return;
		}
		// The id is cleared before posting, so a repeated reply for the same id is dropped.
		mRequestId = -1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeDialog(DIALOG_LOADING);
				// Only 200 counts as success; any other result is passed to Utils.showError.
				if (result == 200) {
					Utils.showTipInfo(ForgetPasswordActivity.this, getString(R.string.forget_password_tip));
					finish();
				} else {
					Utils.showError(ForgetPasswordActivity.this, result);
				}
			}
		});
	}
}
