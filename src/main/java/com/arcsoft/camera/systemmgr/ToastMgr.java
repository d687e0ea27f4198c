package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the camera's short messages. A quick message is a system Toast, of which at most one is
 * kept; a long message is the caller's own TextView, shown until it is cancelled.
 */
public class ToastMgr {
	private Toast mToast = null;
	private float mHorizontalMargin = 0;
	private float mVerticalMargin = 0;

	public ToastMgr() {
	}

	/**
	 * Margins are fractions of the screen, as in Toast.setMargin; they apply to messages shown
	 * after this call.
	 */
	public void setToastMargin(float horizontalMargin, float verticalMargin) {
		mHorizontalMargin = horizontalMargin;
		mVerticalMargin = verticalMargin;
	}

	/**
	 * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. With bReplace the message on screen is
	 * cancelled and the new one appears at once; without it the kept Toast only gets the new text
	 * and duration, so a message still showing just changes.
	 */
	public void showQuickMessage(Context context, int resId, int duration, boolean bReplace) {
		if (context == null) {
			return;
		}

		// Reusing the kept Toast lets a message still on screen change in place.
		if (mToast != null && !bReplace) {
			mToast.setText(resId);
			mToast.setDuration(duration);
		} else {
			// Cancels first so at most one Toast is kept.
			cancelQuickMessage();
			mToast = Toast.makeText(context, resId, duration);
			// Margins are set only here, when a Toast is made; a reused Toast keeps the margins it
			// was made with.
			mToast.setMargin(mHorizontalMargin, mVerticalMargin);
		}
		mToast.show();
	}

	public void cancelQuickMessage() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	public void showLongMessage(TextView textView, int resId) {
		if (textView != null) {
			textView.setText(resId);
			// Stays visible until cancelLongMessage; nothing hides it on a timer.
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides without removing, so the view keeps its place in the layout, as CameraManager creates
	 * it.
	 */
	public void cancelLongMessage(TextView textView) {
		if (textView != null) {
			textView.setVisibility(View.INVISIBLE);
		}
	}
}
