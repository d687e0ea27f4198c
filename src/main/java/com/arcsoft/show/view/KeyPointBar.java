/*
 * Shows a bar of five clickable children, looked up by id after inflation, that lets the user pick
 * one group by index. A click on child i sends i to the registered listener and then marks only
 * that child as selected. Showing, hiding and the visible state are handed to a BarAnimation
 * anchored at the bottom, which this class creates and owns.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.R;

public class KeyPointBar extends LinearLayout {
	private static final String TAG = KeyPointBar.class.getSimpleName();
	
	/**
	 * Built in the constructor, so it is never null; every show, hide and state query below goes
	 * through it.
	 */
	private BarAnimation mAnimation = null;

	private OnKeyPointBarListener mOnKeyPointBarListener;
	/**
	 * Filled in onFinishInflate in a fixed order; an array index here is the same index the
	 * listener receives and setSelected takes.
	 */
	private View[] mViews;

	public interface OnKeyPointBarListener {
		public void onKeyPointGroupChanged(int index);
	};

	public KeyPointBar(Context context) {
		this(context, null);
	}

	public KeyPointBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAnimation = new BarAnimation(this, BarAnimation.POS_BOTTOM, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			mViews = new View[5];
			mViews[0] = findViewById(R.id.face);
			// Each handler reports its own fixed index and then selects it; if no listener is
			// registered, a click changes nothing, not even the selection.
			mViews[0].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnKeyPointBarListener != null) {
						mOnKeyPointBarListener.onKeyPointGroupChanged(0);
						setSelected(0);
					}
				}
			});
			mViews[1] = findViewById(R.id.left_eye);
			mViews[1].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnKeyPointBarListener != null) {
						mOnKeyPointBarListener.onKeyPointGroupChanged(1);
						setSelected(1);
					}
				}
			});
			mViews[2] = findViewById(R.id.right_eye);
			mViews[2].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnKeyPointBarListener != null) {
						mOnKeyPointBarListener.onKeyPointGroupChanged(2);
						setSelected(2);
					}
				}
			});
			mViews[3] = findViewById(R.id.nose);
			mViews[3].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnKeyPointBarListener != null) {
						mOnKeyPointBarListener.onKeyPointGroupChanged(3);
						setSelected(3);
					}
				}
			});
			mViews[4] = findViewById(R.id.mouth);
			mViews[4].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnKeyPointBarListener != null) {
						mOnKeyPointBarListener.onKeyPointGroupChanged(4);
						setSelected(4);
					}
				}
			});
		} catch (Resources.NotFoundException e) {
			Log.e(TAG, "Can't find necessary layout elements for KeyPointBar");
		}
	}

	/**
	 * This overloads View.setSelected(boolean) by taking an int rather than overriding it. It
	 * selects only mViews[position] and clears the other four, so a position outside 0 to 4 clears
	 * them all. It reads mViews, so onFinishInflate must have run first.
	 */
	public void setSelected(int position) {
		for (int i = 0; i < 5; i++) {
			if (i == position) {
				mViews[i].setSelected(true);
			} else {
				mViews[i].setSelected(false);
			}
		}
	}

	public void setOnKeyPointBarListener(OnKeyPointBarListener l) {
		mOnKeyPointBarListener = l;
	}

	
	/**
	 * With no argument, show and hide both animate.
	 */
	public void show() {
		show(true);
	}
	
	public void show(boolean animation) {
		mAnimation.show(animation);
	}
	
	public void hide() {
		hide(true);
	}

	public void hide(boolean animation) {
		mAnimation.hide(animation);
	}
	
	public boolean isShow() {
		return mAnimation.isShow();
	}
	
	/**
	 * Sets the shown state on the animation without calling show or hide.
	 */
	public void setShow(boolean show) {
		mAnimation.setShow(show);
	}
	
	/**
	 * Reports whether the bar animation can handle an event now.
	 */
	public boolean canHandleEvent() {
		return mAnimation.canHandleEvent();
	}
	
	public void setOnAnimationListener(BarAnimation.OnAnimationListener l) {
		mAnimation.setOnAnimationListener(l);
	}
}
