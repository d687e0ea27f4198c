/*
 * Panel lays the drawer out as a LinearLayout whose orientation follows the edge, finds its handle
 * and content children once inflation ends, and reorders them so the content touches the edge.
 * State changes go through setOpen, which swaps the handle drawable, tells the listener at once,
 * and then either sets the content's visibility or runs a TranslateAnimation on the whole panel.
 * Opening with animation first makes the content visible and defers the slide to the next onLayout
 * through mSlideIn, so the distance is read from the content's new size.
 */
package com.arcsoft.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.arcsoft.show.R;

/**
 * Drawer at one edge of its parent (position top, bottom, left or right; the parent keeps it
 * against that edge): the content lies at the edge and the handle next to it. Tapping the handle
 * slides the content out over the edge, leaving the handle, or back in; the handle's background
 * follows the state. Starts open unless the content starts gone.
 * SideSliding is the same drawer with its own attributes and listener.
 */
public class Panel extends LinearLayout {
    public interface OnPanelListener {
        void onPanelClosed(Panel panel);
        void onPanelOpened(Panel panel);
    }

    public static final int TOP = 0, BOTTOM = 1, LEFT = 2, RIGHT = 3;

    private int mPosition = BOTTOM;
    private int mDuration = 300;
    private boolean mLinear;
    /**
     * Share of the parent's measured size given to the content in onMeasure; 0 or less leaves the
     * content's own layout size alone.
     */
    private float mWeight;
    /**
     * mGradientColor 0 means no gradient background is made for the content.
     */
    private int mHandleId, mContentId, mGradientColor;
    private Drawable mOpenedHandle, mClosedHandle;
    private View mHandle, mContent;
    /**
     * Replaced from the content's visibility in onFinishInflate; the initial true only matters
     * before that.
     */
    private boolean mOpen = true;
    /**
     * Set by setOpen when opening with animation; onLayout clears it and starts the slide in.
     */
    private boolean mSlideIn;
    private OnPanelListener mListener;

    public Panel(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /** ownAttrs false: the subclass reads its attributes and calls setup. */
    protected Panel(Context context, AttributeSet attrs, boolean ownAttrs) {
        super(context, attrs);
        if (ownAttrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
            // Panel always passes weight 0, so only a subclass sizes the content by a share of the
            // parent.
            setup(a.getInt(R.styleable.Panel_position, BOTTOM), a.getInt(R.styleable.Panel_animationDuration, 300),
                    a.getResourceId(R.styleable.Panel_handle, 0), a.getResourceId(R.styleable.Panel_content, 0),
                    a.getBoolean(R.styleable.Panel_linearFlying, false), 0f,
                    a.getDrawable(R.styleable.Panel_openedHandle), a.getDrawable(R.styleable.Panel_closedHandle));
            // The anchor becomes the LinearLayout gravity, and is applied only when the attribute
            // is present.
            if (a.hasValue(R.styleable.Panel_handle_anchor)) {
                setGravity(a.getInt(R.styleable.Panel_handle_anchor, 0));
            }
            mGradientColor = a.getColor(R.styleable.Panel_gradientColor, 0);
            a.recycle();
        }
    }

    /**
     * Must run before inflation finishes, because onFinishInflate looks up the children by these
     * ids and places them by mPosition.
     */
    protected void setup(int position, int duration, int handleId, int contentId, boolean linear,
            float weight, Drawable openedHandle, Drawable closedHandle) {
        mPosition = position;
        mDuration = duration;
        mHandleId = handleId;
        mContentId = contentId;
        mLinear = linear;
        mWeight = weight;
        mOpenedHandle = openedHandle;
        mClosedHandle = closedHandle;
        // Top and bottom stack content and handle vertically, left and right put them side by
        // side.
        setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(mHandleId);
        mContent = findViewById(mContentId);
        // Both children are required; after this point every method relies on mHandle and
        // mContent, and setOpen returns early only before it.
        if (mHandle == null || mContent == null) {
            throw new IllegalArgumentException("Panel needs its handle and content children");
        }
        // A content declared gone in the layout starts the panel closed.
        mOpen = mContent.getVisibility() != GONE;
        // content against the edge, handle inward
        removeView(mHandle);
        // After the removal, index getChildCount() appends the handle after the content (top,
        // left) and index 0 puts it before (bottom, right), so the content always lies at the
        // panel's edge.
        addView(mHandle, mPosition == TOP || mPosition == LEFT ? getChildCount() : 0);
        mHandle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setOpen(!mOpen, true);
            }
        });
        // A background already set on the content wins over the gradient.
        if (mGradientColor != 0 && mContent.getBackground() == null) {
            // Indexed by mPosition, so the position must be one of the four constants; each
            // orientation starts at the panel's edge, e.g. BOTTOM uses BOTTOM_TOP.
            GradientDrawable.Orientation[] away = { GradientDrawable.Orientation.TOP_BOTTOM,
                    GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.LEFT_RIGHT,
                    GradientDrawable.Orientation.RIGHT_LEFT };
            // The end colour keeps the RGB and clears the alpha byte, so the content fades from
            // the full colour at the edge to transparent inward.
            mContent.setBackgroundDrawable(new GradientDrawable(away[mPosition],
                    new int[] { mGradientColor, mGradientColor & 0x00ffffff }));
        }
        updateHandle();
    }

    public void setOnPanelListener(OnPanelListener l) {
        mListener = l;
    }

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * Does nothing for the current state or before inflation; the handle and listener change at
     * once, while with animation the content's visibility settles only when the slide ends.
     */
    public void setOpen(boolean open, boolean animate) {
        if (open == mOpen || mContent == null) {
            return;
        }
        mOpen = open;
        updateHandle();
        // A panel with no width is not laid out yet, so there is nothing to animate;
        // clearAnimation stops any slide still running.
        if (!animate || getWidth() == 0) {
            clearAnimation();
            mContent.setVisibility(open ? VISIBLE : GONE);
        } else if (open) {
            // slides in from the edge once the content has its size again (onLayout)
            mContent.setVisibility(VISIBLE);
            mSlideIn = true;
        } else {
            // Closing keeps the content visible during the slide; onAnimationEnd hides it.
            slide(false);
        }
        // Runs before any animation finishes, so listeners see the new state while the panel is
        // still moving.
        onStateChanged(open);
    }

    /**
     * Subclasses override this to report to their own listener type.
     */
    protected void onStateChanged(boolean open) {
        if (mListener != null) {
            if (open) {
                mListener.onPanelOpened(this);
            } else {
                mListener.onPanelClosed(this);
            }
        }
    }

    /**
     * Keeps the handle's current background when the drawable for this state is missing.
     */
    private void updateHandle() {
        Drawable d = mOpen ? mOpenedHandle : mClosedHandle;
        if (mHandle != null && d != null) {
            mHandle.setBackgroundDrawable(d);
        }
    }

    /** Moves the panel by the content's size over its edge (closing) or back (opening). */
    private void slide(boolean in) {
        // The panel moves by the content's size only: at BOTTOM with 200 px of content, closing
        // animates y from 0 to 200 and opening from 200 to 0.
        int w = mContent.getWidth(), h = mContent.getHeight();
        float x = mPosition == LEFT ? -w : mPosition == RIGHT ? w : 0;
        float y = mPosition == TOP ? -h : mPosition == BOTTOM ? h : 0;
        Animation a = in ? new TranslateAnimation(x, 0, y, 0) : new TranslateAnimation(0, x, 0, y);
        a.setDuration(mDuration);
        a.setInterpolator(mLinear ? new LinearInterpolator() : new DecelerateInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Reads mOpen at the end, not at the start, so a toggle during the slide leaves the
            // visibility of the latest state.
            public void onAnimationEnd(Animation animation) {
                mContent.setVisibility(mOpen ? VISIBLE : GONE);
            }
        });
        startAnimation(a);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. weight 0.3 on a horizontal panel given 1000 px sets the content's width to 300 px;
        // the layout params are rewritten on every measure.
        if (mWeight > 0 && mContent != null) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            if (getOrientation() == HORIZONTAL) {
                lp.width = (int) (MeasureSpec.getSize(widthMeasureSpec) * mWeight);
            } else {
                lp.height = (int) (MeasureSpec.getSize(heightMeasureSpec) * mWeight);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only here has the content, just made visible, got the real size that slide reads.
        if (mSlideIn) {
            mSlideIn = false;
            slide(true);
        }
    }
}
