package com.arcsoft.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.show.server.ErrorCode;
import com.arcsoft.show.sns.Share;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the picture at the "coverpath" extra with the user's text to the bound network named by
 * the "tag" extra.
 */
public class ShareTo extends BaseActivity
{
	/**
	 * The only dialog this activity builds; every other id goes to super.
	 */
	private static final int DIALOG_SENDING = -100;
	/** Networks take posts of at most this many characters. */
	private static final int MAX_TEXT = 140;
	/**
	 * Every part is framed by this string, so it must not occur inside any part's bytes.
	 */
	private static final String BOUNDARY = "----ShowShareTo";

	private String mTag;
	private String mCoverPath;
	private EditText mText;
	private TextView mCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to);
		mTag = getIntent().getStringExtra("tag");
		mCoverPath = getIntent().getStringExtra("coverpath");

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.shareto_title));
		title.setTextColor(getResources().getColor(R.color.text_main));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, a sixteenth of the pixels: a 2048x1536
		// picture gives 512x384.
		opts.inSampleSize = 4;
		Bitmap cover = BitmapFactory.decodeFile(mCoverPath, opts);
		((ImageView) findViewById(R.id.shareto_thumb)).setImageBitmap(cover);

		mCount = (TextView) findViewById(R.id.shareto_text_count);
		mText = (EditText) findViewById(R.id.shareto_edit);
		mText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCount();
			}
		});
		showCount();
		findViewById(R.id.shareto_edit_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mText.setText("");
			}
		});
		findViewById(R.id.share_to_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Too long a text does nothing; the counter shows how far over it is.
				if (mText.length() > MAX_TEXT) {
					return;
				}
				// Checked before the dialog is shown, so no dialog is left up when offline.
				if (!Utils.isNetworkConnect(ShareTo.this)) {
					Utils.showError(ShareTo.this, ErrorCode.NETWORK_ERROR);
					return;
				}
				showDialog(DIALOG_SENDING);
				send(mText.getText().toString());
			}
		});
	}

	private void showCount() {
		// Characters left, negative when over: 150 typed shows -10.
		mCount.setText(getString(R.string.shareto_text_count, MAX_TEXT - mText.length()));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_SENDING) {
			return super.onCreateDialog(id);
		}
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setMessage(getString(R.string.loading));
		dialog.setIndeterminate(true);
		// The dialog cannot be dismissed by the user; only the result on the UI thread removes it.
		dialog.setCancelable(false);
		return dialog;
	}

	/** Uploads on a thread of its own; the outcome is shown on the UI thread. */
	private void send(final String text) {
		// The server URL must end with "/" for this path to join it.
		final String url = Config.getInstance().getServerUrl() + "sns/" + mTag + "/upload";
		// The token is read here on the UI thread, before the upload thread starts.
		final String token = Share.getInstance(getApplicationContext()).getToken(mTag);
		new Thread() {
			@Override
			public void run() {
				int code;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					writePart(out, "access_token", null, token.getBytes("UTF-8"));
					writePart(out, "status", null, text.getBytes("UTF-8"));
					writePart(out, "pic", "pic.jpg", Utils.readAll(new FileInputStream(mCoverPath)));
					// The boundary followed by "--" ends the body.
					out.writeBytes("--" + BOUNDARY + "--\r\n");
					out.close();
					// Sends the request and waits for the reply; a null token or any I/O failure
					// ends as -1 below.
					code = conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					code = -1;
				}
				final int result = code;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Removed, not only dismissed, so the next send builds the dialog anew.
						removeDialog(DIALOG_SENDING);
						// Only 200 counts as success; every other code shows the network error and
						// keeps the screen open.
						if (result == HttpURLConnection.HTTP_OK) {
							Utils.showTipInfo(ShareTo.this, getString(R.string.shareto_success));
							finish();
						} else {
							Utils.showError(ShareTo.this, ErrorCode.NETWORK_ERROR);
						}
					}
				});
			}
		}.start();
	}

	private static void writePart(DataOutputStream out, String name, String fileName, byte[] content) throws java.io.IOException {
		out.writeBytes("--" + BOUNDARY + "\r\n");
		// A blank line ends the part's headers; only the file part gets a Content-Type.
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\""
				+ (fileName != null ? "; filename=\"" + fileName + "\"\r\nContent-Type: image/jpeg" : "") + "\r\n\r\n");
		out.write(content);
		// The CRLF after the content comes before the next boundary line.
		out.writeBytes("\r\n");
	}
}
