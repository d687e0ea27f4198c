/*
 * A RelativeLayout, built only from code, that holds one large-style ProgressBar centered in it.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressBarEx extends RelativeLayout {
	private final String TAG = "ProgressBarEx ";
	private Context		mContext = null;
	
	public ProgressBarEx(Context context) {
		super(context);
		mContext = context;
		onCreate();
	}

	private void onCreate(){
		// The large style is chosen through the platform attribute; the params keep it centered at
		// its natural size.
		ProgressBar progessbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(progessbar, params);
	}
}
