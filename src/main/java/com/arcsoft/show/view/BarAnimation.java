package com.arcsoft.show.view;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Notifies when the top or bottom bar shows animation finished and handles the
 * animation.
 */
public class BarAnimation implements Animation.AnimationListener {

  /**
   * Edge the bar slides from; any value other than TOP, LEFT or RIGHT is treated as bottom.
   */
  public static final int POS_TOP = 0;
  public static final int POS_BOTTOM = 1;
  public static final int POS_LEFT = 2;
  public static final int POS_RIGHT = 3;
  private final int mPos;

  private static final int STATE_SHOWING = 1;
  private static final int STATE_SHOWED = 2;
  private static final int STATE_HIDING = 3;
  private static final int STATE_HID = 4;
  public static final int ANIMATION_DURATION = 350;

  private OnAnimationListener mOnAnimationListener;
  private final View mOwner;
  /**
   * Cycles HID to SHOWING to SHOWED to HIDING and back to HID; the two transient states block new
   * show or hide calls until onAnimationEnd.
   */
  private int mState = STATE_HID;
  private AnimationSet mInAnimation, mOutAnimation;

  public static interface OnAnimationListener {
    /**
     * Called when a bar show/hide animation ends.
     *
     * @param isShow Indicates if showing bars or hiding bars.
     */
    public void onAnimationEnd(boolean isShow);
  }

  /**
   * Creates a BarAnimation witch top bar view.
   *
   * @param owner The top bar view.
   * @param isShow Indicates if the top bar is shown at some initial state.
   */
  public BarAnimation(View owner, int pos, boolean isShow) {
    mPos = pos;
    mOwner = owner;
    if (isShow) {
      mState = STATE_SHOWED;
    } else {
      mState = STATE_HID;
    }
  }

  /**
   * Creates top bar in/out animations if they have not been created yet. Future
   * hide/show calls reuse the two animations each time.
   */
  private void createAnimation() {
    if (mInAnimation == null) {
      // Passing false makes each child animation keep its own interpolator, so the set's
      // AccelerateInterpolator is not shared with the children.
      mInAnimation = new FastAnimationSet();
      mInAnimation.setInterpolator(new AccelerateInterpolator());
      mInAnimation.addAnimation(new AlphaAnimation(0f, 1f));
      if (mPos == POS_TOP) {
        // Slides in from one full own height above, to rest.
        mInAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f));
      } else if (mPos == POS_LEFT) {
        mInAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f));
      } else if (mPos == POS_RIGHT) {
        mInAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f));
      } else {
        // Bottom: slides in from one full own height below.
        mInAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f));
      }
      mInAnimation.setDuration(ANIMATION_DURATION);
      mInAnimation.setAnimationListener(this);
    }

    if (mOutAnimation == null) {
      mOutAnimation = new FastAnimationSet();
      mOutAnimation.setInterpolator(new AccelerateInterpolator());
      mOutAnimation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
      if (mPos == POS_TOP) {
        // Only the top out animation uses FastTranslateAnimation; the others use plain
        // TranslateAnimation.
        mOutAnimation.addAnimation(new FastTranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f));
      } else if (mPos == POS_LEFT) {
        mOutAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f));
      } else if (mPos == POS_RIGHT) {
        mOutAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f));
      } else {
        mOutAnimation.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f));
      }
      mOutAnimation.setDuration(ANIMATION_DURATION);
      mOutAnimation.setAnimationListener(this);
    }
  }

  /**
   * Sets the callback to receive hidden/shown finish event.
   *
   * @param onAnimationListener
   */
  public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
    mOnAnimationListener = onAnimationListener;
  }

  public void show() {
    this.show(true);
  }

  /**
   * Displays the top or bottom bar by animation.
   *
   * @param isAnimationRequired Indicates if animation is required.
   */
  public void show(boolean isAnimationRequired) {
    // Ignored while a transition is running, so a call made mid-animation is lost rather than
    // queued.
    if (!canHandleEvent() || mState == STATE_SHOWED) {
      return;
    }

    createAnimation();

    // Clearing the previous animation first keeps a stale transform from lingering.
    mOwner.clearAnimation();
    if (isAnimationRequired) {
      mInAnimation.reset();
      mOwner.startAnimation(mInAnimation);
      // Made visible after the animation starts so the fade-in is what appears first.
      mOwner.setVisibility(View.VISIBLE);
      mState = STATE_SHOWING;
    } else {
      mOwner.setVisibility(View.VISIBLE);
      // No animation runs here, so onAnimationEnd and the listener are not called.
      mState = STATE_SHOWED;
    }
  }

  public void hide() {
    this.hide(true);
  }

  /**
   * Hides the top or bottom bar by animation.
   *
   * @param isAnimationRequired Indicates if animation is required.
   */
  public void hide(boolean isAnimationRequired) {
    if (!canHandleEvent() || mState == STATE_HID) {
      return;
    }

    createAnimation();

    mOwner.clearAnimation();
    if (isAnimationRequired) {
      mOutAnimation.reset();
      mOwner.startAnimation(mOutAnimation);
      // Set invisible right away; the view stays on screen only while the running animation draws
      // it.
      mOwner.setVisibility(View.INVISIBLE);
      mState = STATE_HIDING;
    } else {
      mOwner.setVisibility(View.INVISIBLE);
      mState = STATE_HID;
    }
  }

  public boolean canHandleEvent() {
    return !(mState == STATE_SHOWING || mState == STATE_HIDING);
  }

  public boolean isShow() {
    return mState == STATE_SHOWING || mState == STATE_SHOWED;
  }

  /**
   * Changes the state only and leaves visibility alone; the caller must keep the two consistent.
   */
  public void setShow(boolean isShow) {
    if (isShow) {
      mState = STATE_SHOWED;
    } else {
      mState = STATE_HID;
    }
  }

  @Override
  public void onAnimationStart(Animation animation) {
    if (animation.equals(mInAnimation)) {
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Any end not from SHOWING is treated as a hide, including an animation cleared early.
    if (STATE_SHOWING == mState) {
      mState = STATE_SHOWED;
      // Relayout after showing, since the sets report that they do not change bounds.
      mOwner.requestLayout();
    } else {
      mState = STATE_HID;
    }
    if (mOnAnimationListener != null) {
      mOnAnimationListener.onAnimationEnd(mState == STATE_SHOWED);
    }
  }

  // Register this transformation a running animation. This is used to trigger
  // HardwareLayer updates of the animating View
  public static class FastAnimationSet extends AnimationSet {

    /**
     * See createAnimation for why false is passed here.
     */
    FastAnimationSet() {
      super(false);
    }

    @Override
    public boolean willChangeTransformationMatrix() {
      // Always return true to ensure our View always stays
      // in sync with the animation
      return true;
    }

    @Override
    public boolean willChangeBounds() {
      // Always return false to ensure content bounds are computed once
      return false;
    }
  }

  // Register this transformation a running animation. This is used to trigger
  // HardwareLayer updates of the animating View
  public static class FastTranslateAnimation extends TranslateAnimation {
    public FastTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
            int fromYType, float fromYValue, int toYType, float toYValue) {
      super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }

    @Override
    public boolean willChangeTransformationMatrix() {
      // Always return true to ensure our View always stays
      // in sync with the animation
      return true;
    }

    @Override
    public boolean willChangeBounds() {
      // Always return false to ensure content bounds are computed once
      return false;
    }
  }
}
