/*
 * Moves an image button up or down by 40% of its own height with a 300 ms slide. It tracks whether
 * it is up, down or animating. When a slide ends, the animation is cleared and the offset is
 * rebuilt as layout margins, so the button stays where the slide left it.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MakeupFlashButton extends ImageButton {
	private static final String LOG_TAG = MakeupFlashButton.class
			.getSimpleName();
	
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_UP = 1;
	private static final int STATE_DOWN = 2;
	private static final int STATE_ANIMATIONING = 3;
	
	/**
	 * Starts up, so the first moveUp does nothing until moveDown has run.
	 */
	private int mState = STATE_UP;
	
	private Animation mUpAnimation;
	private Animation mDownAnimation;
	
	public MakeupFlashButton(Context context) {
		super(context);
		init();
	}

	public MakeupFlashButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MakeupFlashButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public boolean isAnimation() {
		return (mState == STATE_ANIMATIONING);
	}
	
	/**
	 * Ignored only when already up; if called during a slide, it starts the up slide from the
	 * button's laid-out place.
	 */
	public void moveUp() {
		if (mState != STATE_UP) {
			startAnimation(mUpAnimation);
			mState = STATE_ANIMATIONING;
		}
	}
	
	/**
	 * Returns false and does nothing when already down; otherwise it starts the down slide, even
	 * mid-slide, and returns true.
	 */
	public boolean moveDown() {
		boolean ok = true;
		
		if (mState == STATE_DOWN) {
			ok = false;
		}
		else {
			startAnimation(mDownAnimation);
			mState = STATE_ANIMATIONING;
		}
		
		return ok;
	}
	

	private void init() {
		// The slide is relative to the button's own size and starts from its current laid-out
		// place. From the down state, whose margins put it 40% lower, it ends back at the original
		// spot.
		mUpAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -0.4f);
		mUpAnimation.setDuration(300L);
		mUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the slide is cleared, zero margins put the resting place back where the
				// slide ended.
				mState = STATE_UP;
				clearAnimation();
				
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setMargins(0, 0, 0, 0);
				setLayoutParams(ll);
			}
		});
		
		mDownAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.4f);
		mDownAnimation.setDuration(300L);
		mDownAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mState = STATE_DOWN;
				clearAnimation();

				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Example: a height of 100 gives a route of 40, so a top margin of 40 and a bottom
				// margin of -40 hold the button 40 lower while the net margin stays zero.
				int route = (int) (0.4f * (getBottom() - getTop()));
				ll.setMargins(0, route, 0, -route);
				setLayoutParams(ll);
			}
		});
	}
}
