/*
 * A three-position slider. A knob view sits inside a RelativeLayout track and can be dragged along
 * a background image or snapped into place by tapping the left, center or right target.
 * initAdjustBar looks up every child by id, so it must run after those children exist, and until
 * it runs the knob and track fields are null. Dragging moves the knob by rewriting its left
 * margin. On release, the knob's position picks one of three anim methods, and each one re-anchors
 * the knob with fresh layout params and then plays a 200 ms translate from the old spot, so the
 * jump looks like a slide.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arcsoft.show.R;

public class FaceBeautifyAdjustBar extends LinearLayout {
    private RelativeLayout mAdjustBar;
    private View mAdjustBtn;
    /**
     * Touch x and knob left edge, both recorded at ACTION_DOWN; every ACTION_MOVE offsets the knob
     * from these two values.
     */
    private int mStartX = 0;
    private int mStartMargin = 0;
    private AdjustBarListener mListener;
    /**
     * Last snapped position, which starts at center, so a first snap to center does not notify the
     * listener.
     */
    private int mCurPos = POS_CENTER;

    private static final int POS_LEFT = 1;
    private static final int POS_CENTER = 2;
    private static final int POS_RIGHT = 3;

    public FaceBeautifyAdjustBar(Context context) {
        super(context);
    }

    public FaceBeautifyAdjustBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdjustBarListener l) {
        mListener = l;
    }

    public interface AdjustBarListener {
        void onAdjustLeft();

        void onAdjustCenter();

        void onAdjustRight();
    }

    public void initAdjustBar() {
        mAdjustBar = (RelativeLayout) findViewById(R.id.fb_adjust_bar);
        mAdjustBtn = findViewById(R.id.fb_adjust_btn);

        ImageView bg = (ImageView) findViewById(R.id.fb_adjust_bg);
        bg.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result is true only for a down that is claimed, which keeps the rest of that
                // gesture coming to this listener. MOVE and UP return false, which does not matter
                // once the down was claimed.
                boolean ret = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = (int) event.getX();
                    mStartMargin = mAdjustBtn.getLeft();

                    // A down counts only when its x lies between the knob's left and right edges,
                    // so grabbing the track away from the knob does not start a drag.
                    if (mStartX >= mStartMargin
                            && mStartX <= mAdjustBtn.getRight()) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Fresh params carry no CENTER_HORIZONTAL or ALIGN_PARENT_RIGHT rule left over
                    // from an earlier snap, so leftMargin alone places the knob.
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            mAdjustBtn.getWidth(), mAdjustBtn.getHeight());

                    // Example: a down at x=120 with the knob left at 100, then a move to x=150,
                    // gives a leftMargin of 100+150-120=130.
                    param.leftMargin = mStartMargin + ((int) event.getX())
                            - mStartX;

                    // The margin is clamped to [0, bar width minus knob width]; with a 400 px bar
                    // and an 80 px knob, the margin stays within 0..320.
                    if (param.leftMargin < 0) {
                        param.leftMargin = 0;
                    } else if (param.leftMargin > getWidth()
                            - mAdjustBtn.getWidth()) {
                        param.leftMargin = getWidth() - mAdjustBtn.getWidth();
                    }

                    mAdjustBtn.setLayoutParams(param);
                    break;
                case MotionEvent.ACTION_UP:
                    // Snap choice uses quarters of the bar width, and left is tested first. With a
                    // 400 px bar, a knob left below 100 snaps left, a knob right above 300 snaps
                    // right, and anything else snaps center.
                    if (mAdjustBtn.getLeft() < getWidth() / 4) {
                        animLeft();
                    } else if (mAdjustBtn.getRight() > getWidth() * 3 / 4) {
                        animRight();
                    } else {
                        animCenter();
                    }

                    break;
                }
                return ret;
            }
        });

        View left = findViewById(R.id.fb_adjust_left);
        left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                animLeft();
            }
        });

        View center = findViewById(R.id.fb_adjust_center);
        center.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                animCenter();
            }
        });

        View right = findViewById(R.id.fb_adjust_right);
        right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                animRight();
            }
        });
    }

    private void animLeft() {
        // The translate's fromX is measured from the knob's new resting place. With no rules, the
        // knob rests at left 0, so starting at its current left and ending at 0 makes it appear to
        // glide from where it was.
        TranslateAnimation trans = new TranslateAnimation(mAdjustBtn.getLeft(),
                0, 0, 0);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                mAdjustBtn.getWidth(), mAdjustBtn.getHeight());
        mAdjustBtn.setLayoutParams(param);
        trans.setDuration(200);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener hears only about a real change. mCurPos updates only when the
                // animation ends, so a second snap started before then compares against the older
                // position.
                if (mListener != null && mCurPos != POS_LEFT) {
                    mListener.onAdjustLeft();
                }
                mCurPos = POS_LEFT;
            }
        });
        mAdjustBtn.startAnimation(trans);
    }

    private void animCenter() {
        // The centered knob's left is (track width - knob width)/2. With a 400 px track, an 80 px
        // knob and a current left of 300, fromX is 300-160=140, so the knob slides 140 px leftward
        // into the center.
        TranslateAnimation trans = new TranslateAnimation(mAdjustBtn.getLeft()
                - (mAdjustBar.getWidth() - mAdjustBtn.getWidth()) / 2, 0, 0, 0);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                mAdjustBtn.getWidth(), mAdjustBtn.getHeight());
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdjustBtn.setLayoutParams(param);

        trans.setDuration(200);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mListener != null && mCurPos != POS_CENTER) {
                    mListener.onAdjustCenter();
                }
                mCurPos = POS_CENTER;
            }
        });
        mAdjustBtn.startAnimation(trans);
    }

    private void animRight() {
        // A right-aligned knob's right edge equals the track width, so fromX is the current right
        // minus that width. A right of 200 on a 400 px track gives -200, a 200 px slide to the
        // right.
        TranslateAnimation trans = new TranslateAnimation(mAdjustBtn.getRight()
                - mAdjustBar.getWidth(), 0, 0, 0);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                mAdjustBtn.getWidth(), mAdjustBtn.getHeight());
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAdjustBtn.setLayoutParams(param);

        trans.setDuration(200);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mListener != null && mCurPos != POS_RIGHT) {
                    mListener.onAdjustRight();
                }
                mCurPos = POS_RIGHT;
            }
        });
        mAdjustBtn.startAnimation(trans);
    }
}
