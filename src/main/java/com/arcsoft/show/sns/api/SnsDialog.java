/*
 * Shows a full-screen dialog with a WebView that loads the given URL and reports each stage of the
 * load to an SnsDialogListener. onCreate builds a "loading..." ProgressDialog and a FrameLayout,
 * then setUpWebView puts a hidden WebView inside a LinearLayout, starts the load and adds it to
 * that frame. The inner WebViewClient asks the listener at each navigation and page start whether
 * to load in place, hand the URL to another activity, or close the dialog. Errors close the
 * dialog, and a finished page reveals the WebView. Every callback uses the listener without a null
 * check, so it must be non-null.
 */
package com.arcsoft.show.sns.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SnsDialog extends Dialog {
	private String mUrl;
	private SnsDialogListener mListener;
	private ProgressDialog mProgress;
	private WebView mWebView;
	private FrameLayout mContent;
	private final static String DIALOG_LOADING = "loading...";

	public SnsDialog(Context context, String url, SnsDialogListener listener) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown in onPageStarted and dismissed on finish, error or whenever the dialog closes
		// itself.
		mProgress = new ProgressDialog(getContext());
		mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgress.setMessage(DIALOG_LOADING);
		mContent = new FrameLayout(getContext());
		// Android requires window features to be requested before any content is added, so this
		// must stay ahead of addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setUpWebView();
		// The content frame is sized to the default display's full width and height in pixels.
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		addContentView(mContent, new FrameLayout.LayoutParams(d.getWidth(),
				d.getHeight()));
	}

	private LinearLayout webViewContainer;

	/**
	 * set up webView
	 */
	private void setUpWebView() {
		webViewContainer = new LinearLayout(getContext());
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		mWebView.setWebViewClient(new SNSWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		android.widget.FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		mWebView.setLayoutParams(webViewParams);

		// Kept hidden until onPageFinished, so a half-loaded page is never shown under the
		// progress dialog.
		mWebView.setVisibility(View.INVISIBLE);
		webViewContainer.addView(mWebView);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		mContent.addView(webViewContainer, containerParams);

	}

	/**
	 * 处理url回调事件
	 */
	private class SNSWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView not to load the URL itself.
			boolean result = true;
			int r = mListener.onPageBegin(url);
			switch (r) {
			// The listener has handled the URL, so both dialogs close and the navigation is
			// dropped.
			case SnsDialogListener.PROCCESSED:
				mProgress.dismiss();
				dismiss();
				break;
			case SnsDialogListener.DIALOG_PROCCESS:
				// Returning false lets the WebView load the URL inside this dialog.
				result = false;
				break;
			// Any other value, UNPROCCESS included, sends the URL to another activity through
			// ACTION_VIEW while the WebView stays on its current page.
			case SnsDialogListener.UNPROCCESS:
			default:
				getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				break;
			}
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e("-onPageStarted-", url);
			// True makes the dialog stop the load and close; false shows the progress dialog.
			boolean interceptCurrentProcess = mListener.onPageStart(url);

			if (interceptCurrentProcess) {
				view.stopLoading();
				mProgress.dismiss();
				SnsDialog.this.dismiss();
			} else {
				super.onPageStarted(view, url, favicon);
				mProgress.show();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error is passed to the listener and then closes the dialog.
			mListener.onReceivedError(errorCode, description, failingUrl);
			mProgress.dismiss();
			dismiss();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mListener.onPageFinished(url);
			mProgress.dismiss();
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling aborts the load on any SSL error.
			handler.cancel();
		}
	}

}
