package com.arcsoft.show;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page of the "URL" extra under the "TITLE" extra, with back, forward, refresh and
 * close.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener
{
	private WebView mWebView;
	private View mBackward;
	private View mForward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("TITLE"));
		title.setTextColor(getResources().getColor(R.color.text_main));

		mBackward = findViewById(R.id.btn_web_backward);
		mForward = findViewById(R.id.btn_web_forward);
		mBackward.setOnClickListener(this);
		mForward.setOnClickListener(this);
		findViewById(R.id.btn_web_refresh).setOnClickListener(this);
		findViewById(R.id.btn_web_close).setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webViewMessage);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// History changes only once a page finishes, so the buttons are refreshed here.
				updateButtons();
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("URL"));
		// Before the first page loads there is no history, so both buttons start disabled.
		updateButtons();
	}

	private void updateButtons() {
		mBackward.setEnabled(mWebView.canGoBack());
		mForward.setEnabled(mWebView.canGoForward());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_web_backward:
			mWebView.goBack();
			break;
		case R.id.btn_web_forward:
			mWebView.goForward();
			break;
		case R.id.btn_web_refresh:
			mWebView.reload();
			break;
		case R.id.btn_web_close:
			finish();
			break;
		}
		// Navigation finishes later; onPageFinished sets the buttons again once it has.
		updateButtons();
	}
}
