/*
 * An ImageView that draws two drawables from its styled attributes over its image: a middle layer
 * whose alpha pulses while twinkling, and a front layer drawn last. startTwinkle creates a Handler
 * and posts DO_TWINKLE. Each message moves the alpha by mStep, reverses at 0 or 255, redraws and
 * posts the next message, so the loop runs until stopTwinkle removes the pending message. The
 * Handler holds the view only weakly, and recycle stops the loop and drops the Handler.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.arcsoft.show.R;

import java.lang.ref.WeakReference;

public class AnimationButton extends ImageView {

  private static final String LOG_TAG = AnimationButton.class.getSimpleName();
  
  private boolean mIsTwinkle = false;
  private Drawable mMiddleLayer, mFrontLayer;
  private int mAlpha = 255;
  private Rect mRect = new Rect();
  /**
   * Alpha change per message; at 5, a full fade from 255 to 0 takes 51 steps.
   */
  private int mStep = 5;
  /**
   * True while the alpha is rising.
   */
  private boolean mDirection = false;
  
  private Handler mHandler;
  private static final int DO_TWINKLE = 1;
  
  public AnimationButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // A missing attribute leaves that layer null, and onDraw then skips it.
    TypedArray arrts = context.obtainStyledAttributes(attrs, R.styleable.AnimationButton);
    mMiddleLayer = arrts.getDrawable(R.styleable.AnimationButton_MiddleLayer);
    mFrontLayer = arrts.getDrawable(R.styleable.AnimationButton_FrontLayer);
    arrts.recycle();
  }
  
  public void recycle() {
    stopTwinkle();
    if (mHandler != null) {
      mHandler.removeMessages(0);
      mHandler = null;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    // The padded content area: a width of 100 with padding 10 on each side gives left 10 and right
    // 90.
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight() - getPaddingTop() - getPaddingBottom();
    mRect.left = getPaddingLeft();
    mRect.right = mRect.left + width;
    mRect.top = getPaddingTop();
    mRect.bottom = mRect.top + height;
    
    // draw middle layer
    if (mIsTwinkle && mMiddleLayer != null) {
      mMiddleLayer.setBounds(mRect);
      mMiddleLayer.setAlpha(mAlpha);
      mMiddleLayer.draw(canvas);
    }
    
    // draw front layer
    if (mFrontLayer != null) {
      mFrontLayer.setBounds(mRect);
      mFrontLayer.draw(canvas);
    }
  }
  
  public void startTwinkle() {
    // A selected button never starts twinkling.
    if (isSelected()) return;
    
    createHandler();
    mIsTwinkle = true;
    invalidate();
    sendMessageToHandler(DO_TWINKLE);
  }
  
  public void stopTwinkle() {
    // mIsTwinkle is only set after createHandler, so mHandler is non-null here.
    if (mIsTwinkle) {
      mIsTwinkle = false;
      mHandler.removeMessages(DO_TWINKLE);
    }
  }
  
  public boolean isTwinkle() {
    return mIsTwinkle;
  }
  
  /**
   * set step value, the value will
   * effect animation speed
   * 
   * @param step
   */
  public void setStep(int step) {
    mStep = step;
  }
  
  private void playTwinkle() {
    if (mDirection) {
      mAlpha += mStep;
      // For example, 253 plus 5 gives 258, which clamps to 255 and turns the fade downward.
      if (mAlpha > 255) {
        mAlpha = 255;
        mDirection = false;
      }
    } else {
      mAlpha -= mStep;
      // For example, 3 minus 5 gives -2, which clamps to 0 and turns the fade upward.
      if (mAlpha < 0) {
        mAlpha = 0;
        mDirection = true;
      }
    }
    invalidate();
    // The step reposts itself with no delay, so speed depends on mStep and how fast the looper
    // runs.
    sendMessageToHandler(DO_TWINKLE);
  }
  
  private void createHandler() {
    if (mHandler == null) {
      // Created lazily; a no-argument Handler binds to the looper of the thread calling
      // startTwinkle.
      mHandler = new MyHandler(this);
    }
  }
  
  /**
   * message handle
   * 
   * @param msg
   */
  private void handleMessage(Message msg) {
    switch (msg.what) {
    case DO_TWINKLE:
      playTwinkle();
      break;
      
    default:
      break;
    }
  }
  
  /**
   * clear all previous message and send a new message
   * 
   * @param what
   */
  private void sendMessageToHandler(int what) {
    // clear the previous message
    mHandler.removeMessages(DO_TWINKLE);
    
    // create a message and send it 
    Message msg = mHandler.obtainMessage(what);
    // Removing first keeps at most one DO_TWINKLE pending, so repeated startTwinkle calls do not
    // run parallel loops.
    mHandler.sendMessage(msg);
  }
  
  /**
   * Handle message in weak reference for memory leak.
   */
  private static class MyHandler extends Handler {
    /**
     * The weak reference lets the view be collected while a message is still queued.
     */
    private final WeakReference<AnimationButton> mOwner;
    
    MyHandler(AnimationButton owner) {
      mOwner = new WeakReference<AnimationButton>(owner);
    }
    
    @Override
    public void handleMessage(Message msg) {
      AnimationButton owner = mOwner.get();
      // If the view has been collected, the message is dropped and the loop ends.
      if (owner != null) {
        owner.handleMessage(msg);
      }
    }
  }

}
