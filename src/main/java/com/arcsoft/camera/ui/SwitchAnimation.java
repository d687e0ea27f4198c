package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.R;

public class SwitchAnimation extends RelativeLayout {
    /**
     *  mContext and mIBase, mIBase is notified when an animation ends
     */
    private Context mContext = null;
    private IBase mIBase = null;
    /**
     *  top and bottom animation imageView
     */
    private ImageView mTopView;
    private ImageView mBottomView;
    /**
     *  Whether the switch animation is running
     */
    private boolean mbAnimRunning = false;

    public SwitchAnimation(Context context, IBase IBase) {
        super(context);
        this.mContext = context;
        this.mIBase = IBase;
        mTopView = null;
        mBottomView = null;
        onCreate(context);
    }

    /**
     *  Create the animation relative layout view.
     *  create two imageView for the animation
     * @param context
     *          the current context
     * @return  void
     */
    private void onCreate(Context context) {
        // because the top image and bottom image overlap 49/720,
        // so need to calculate the center margin
        int centerMargin = 0;
        // Scales the shield image height by screen width over the 720 design width, so 602 stays
        // 602 on a 720-wide screen and becomes 903 on a 1080-wide one.
        int topHeight = UIGlobalDef.APP_SCREEN_SIZE.width * UIGlobalDef.PREVIEW_SHIELD_TOP_HEIGHT
                / UIGlobalDef.PREVIEW_SHIELD_WIDTH;
        int bottomHeight = UIGlobalDef.APP_SCREEN_SIZE.width * UIGlobalDef.PREVIEW_SHIELD_BOTTOM_HEIGHT
                / UIGlobalDef.PREVIEW_SHIELD_WIDTH;

        // The animation covers the screen minus the bottom bar, so the two halves meet above the
        // bar, not at the screen centre.
        int animationHeight = UIGlobalDef.APP_SCREEN_SIZE.height - ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_HEIGHT);
        // The overlap is scaled the same way as the heights, so the images still overlap by 49/720
        // of the width on any screen.
        int topBottomOverlap = UIGlobalDef.APP_SCREEN_SIZE.width * UIGlobalDef.PREVIEW_SHIELD_OVERLAP
                / UIGlobalDef.PREVIEW_SHIELD_WIDTH;
        // Splits the leftover space equally above the top image and below the bottom one. With a
        // 720-wide screen and animationHeight 1170: (1170 + 49 - 602 - 617) / 2 + 1 = 1. The +1
        // adds one pixel to each margin.
        centerMargin = (animationHeight + topBottomOverlap - topHeight - bottomHeight) / 2 + 1;

        mTopView = new ImageView(mContext);
        LayoutParams layoutParams = new LayoutParams(UIGlobalDef.APP_SCREEN_SIZE.width,
                topHeight);
        // The top view hangs from the parent's top edge and the bottom view from its bottom edge,
        // so equal margins keep the pair centred.
        layoutParams.topMargin = centerMargin;
        mTopView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mTopView, layoutParams);

        mBottomView = new ImageView(mContext);
        layoutParams =
                new LayoutParams(UIGlobalDef.APP_SCREEN_SIZE.width, bottomHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = centerMargin;
        mBottomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mBottomView, layoutParams);
    }

    /**
     *  Set the animation bottom and top image
     * @param topResId
     *          the top animation image resource
     * @param bottomResId
     *          the bottom animation image resource
     * @return  void
     */
    public void setImageResource(int topResId, int bottomResId) {
        // Both views are always created in onCreate, so this needs no null check, but the images
        // must be set before an animation for anything to show.
        mTopView.setImageResource(topResId);
        mBottomView.setImageResource(bottomResId);
    }

    /**
     *  Show the close camera animation, setting the animation listener for the animation,
     *  the animation listener just do while the top animation is end
     * @return  void
     */
    public void showCloseAnim() {
        if (mTopView == null || mBottomView == null) {
            return;
        }

        // A second call while the top animation runs is dropped rather than restarted. The flag is
        // cleared only by the top animation's end listener.
        if (mbAnimRunning) {
            return;
        }

        //set the top animation
        Animation topAnim = AnimationUtils.loadAnimation(mContext, R.anim.switch_top_enter_anim);
        // The listener is attached after startAnimation. This still works because the end callback
        // comes later, on a later frame.
        mTopView.startAnimation(topAnim);
        mbAnimRunning = true;
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Only the top animation reports the end. The bottom one is assumed to finish no
            // later, since both are started together.
            public void onAnimationEnd(Animation animation) {
                mbAnimRunning = false;
                if (mIBase != null) {
                    mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_CLOSE_CAMERA_ANIM_END, null);
                }
            }
        });
        // The views stay visible after closing, so they cover the preview until showOpenAnim hides
        // them again.
        mTopView.setVisibility(View.VISIBLE);

        //set the bottom animation
        Animation bottomAnim = AnimationUtils.loadAnimation(mContext, R.anim.switch_bottom_enter_anim);
        mBottomView.startAnimation(bottomAnim);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        mBottomView.setVisibility(View.VISIBLE);
    }

    /**
     *  Show the open camera animation, setting the animation listener for the animation,
     *  the animation listener just do while the top animation is end
     * @return  void
     */
    public void showOpenAnim() {
        if (mTopView == null || mBottomView == null) {
            return;
        }

        // This is the same guard as in showCloseAnim, and the two share one flag, so an open
        // cannot interrupt a close that is still running, and the reverse.
        if (mbAnimRunning) {
            return;
        }

        //set the top animation
        Animation topAnim = AnimationUtils.loadAnimation(mContext, R.anim.switch_top_exit_anim);
        mTopView.startAnimation(topAnim);
        mbAnimRunning = true;
        topAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Hiding the views after the exit animation leaves the preview uncovered. Without it,
            // the last animated frame would be replaced by the views' laid-out position.
            public void onAnimationEnd(Animation animation) {
                mbAnimRunning = false;
                mTopView.setVisibility(View.GONE);
                if (mIBase != null) {
                    mIBase.onNotify(UIGlobalDef.CAMAPP_NOTIFY_OPEN_CAMERA_ANIM_END, null);
                }
            }
        });
        mTopView.setVisibility(View.VISIBLE);

        // set the bottom animation
        Animation bottomAnim = AnimationUtils.loadAnimation(mContext, R.anim.switch_bottom_exit_anim);
        mBottomView.startAnimation(bottomAnim);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The bottom view is hidden in its own listener, since the top listener only
                // handles the top view.
                mBottomView.setVisibility(View.GONE);
            }
        });
        mBottomView.setVisibility(View.VISIBLE);
    }
}
