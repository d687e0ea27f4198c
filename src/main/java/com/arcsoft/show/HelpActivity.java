/*
 * Builds the welcome pages from PAGES. Each drawable becomes a centred image in the ViewFlipper
 * and gets one dot inflated into the indicator row, so pages and dots match by index. A tap shows
 * the next page and selects its dot, and a tap on the last page finishes the activity.
 */
package com.arcsoft.show;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * The welcome pages: one picture each, a tap turns to the next page, and the last one closes.
 */
public class HelpActivity extends BaseActivity
{
	private static final int[] PAGES = { R.drawable.slide_1, R.drawable.slide_2, R.drawable.slide_3, R.drawable.slide_4 };

	private ViewFlipper mPages;
	private LinearLayout mDots;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		mPages = (ViewFlipper) findViewById(R.id.welcome_viewpage);
		mDots = (LinearLayout) findViewById(R.id.color_page_indicator);
		LayoutInflater inflater = getLayoutInflater();
		for (int page : PAGES) {
			ImageView image = new ImageView(this);
			image.setImageResource(page);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mPages.addView(image);
			mDots.addView(inflater.inflate(R.layout.dot, mDots, false));
		}
		mPages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ending here on the last page keeps showNext from wrapping back to the first.
				if (mPages.getDisplayedChild() == PAGES.length - 1) {
					finish();
				} else {
					mPages.showNext();
					showDot();
				}
			}
		});
		// The flipper starts on child 0, so this call selects the first dot.
		showDot();
	}

	private void showDot() {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			mDots.getChildAt(i).setSelected(i == mPages.getDisplayedChild());
		}
	}
}
