/*
 * Implements a three-way shot-mode selector: a center button shows the current mode, and side
 * icons show the neighboring ones. setMode fills three parallel arrays (names, mode constants,
 * icons) in which slot 1 is current. A swap exchanges slot 1 with slot 0 or 2 and refreshes the
 * affected views. The user switches by tapping a side area, which animates the button to that edge
 * and back, or by dragging the button close to an edge and releasing. Either way, the new slot-1
 * mode is sent to the UiCmdListener after the return animation. A confirmed single tap instead
 * sends a sequence of capture commands.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;

public class ModeSwitcher extends RelativeLayout implements GestureEventDetector.Gesture_NotifyCallback {
    /**
     * Id given to the bar so both side icons can be laid out BELOW it.
     */
    private static final int BAR_ID = 0x65;
    private static final int ANIM_DURATION = 200;

    /**
     * Keys under which the two sounds are loaded in onCreate. switch_mode plays at each swap, and
     * switch_back plays when a switch completes.
     */
    private static final int SOUND_KEY_SWITCH_MODE = 0x1001;
    private static final int SOUND_KEY_SWITCH_BACK = 0x1002;

    /**
     * The side icons show the icons in slots 0 and 2. The center shows the slot-1 name with the
     * slot-1 icon drawn above the text.
     */
    private View mLeftBtn, mRightBtn, mLeftIcon;
    private View mRightIcon;
    private TextView mCenter;
    private Context mContext;

    // mode name id array
    // 0 - left , 1 - center , 2 - right
    private int[] modeNameArr = null;

    /**
     * Mode constants in the same left, center, right order as modeNameArr; slot 1 is the value
     * reported to the listener.
     */
    private int[] modeArr = null;

    // mode icon id array
    // int[0] <-> int[1] on left switch
    // int[2] <-> int[1] on right switch
    private int[] iconArr = null;

    // center
    private int mStartX = 0;
    /**
     * Finger x and button left edge are captured on ACTION_DOWN. Each ACTION_MOVE shifts the start
     * margin by how far the finger has moved since then.
     */
    private int mStartMargin = 0;

    private SoundPlayer mSoundPlayer = null;

    /**
     * Receives the switch and capture commands. setListener must run before the first completed
     * switch or tap, since the callbacks call it directly.
     */
    private UiCmdListener mListener;

    /**
     * Pixel distance from either edge within which a released drag counts as a switch. It is
     * compared with raw view positions and is not passed through ScaleUtils.
     */
    private static int SWITCH_THERSHOLD = 20;
    private GestureDetector mGestureDetector;

    public ModeSwitcher(Context context) {
        super(context);
        onCreate(context);
    }

    public void setListener(UiCmdListener listener) {
        mListener = listener;
    }

    /**
     * Must be called before any interaction, since the initial icons and every swap read the
     * arrays built here. Each call builds fresh arrays, so earlier swaps are discarded. Example:
     * AUTO gives modeArr {SELF_PORTRAIT, AUTO, TIMER}, so the left icon is the intellect one and
     * the center reads auto.
     */
    public void setMode(int curMode) {
        switch (curMode) {
            case ArcGlobalDef.CAPTURE_MODE_AUTO: // auto
                modeNameArr = new int[] {
                        R.string.ids_btn_shot_mode_smart, R.string.ids_btn_shot_mode_auto,
                        R.string.ids_btn_shot_mode_timer
                };
                modeArr = new int[] {
                        ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT, ArcGlobalDef.CAPTURE_MODE_AUTO,
                        ArcGlobalDef.CAPTURE_MODE_TIMER
                };
                iconArr = new int[] {
                        R.drawable.camera_icon_intellect, R.drawable.camera_icon_general,
                        R.drawable.camera_icon_countdown
                };
                break;

            case ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT: // smart
                modeNameArr = new int[] {
                        R.string.ids_btn_shot_mode_auto, R.string.ids_btn_shot_mode_smart,
                        R.string.ids_btn_shot_mode_timer
                };
                modeArr = new int[] {
                        ArcGlobalDef.CAPTURE_MODE_AUTO, ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT,
                        ArcGlobalDef.CAPTURE_MODE_TIMER
                };

                iconArr = new int[] {
                        R.drawable.camera_icon_general, R.drawable.camera_icon_intellect,
                        R.drawable.camera_icon_countdown,
                };
                break;

            case ArcGlobalDef.CAPTURE_MODE_TIMER: // timer
                modeNameArr = new int[] {
                        R.string.ids_btn_shot_mode_smart, R.string.ids_btn_shot_mode_timer,
                        R.string.ids_btn_shot_mode_auto
                };
                modeArr = new int[] {
                        ArcGlobalDef.CAPTURE_MODE_SELF_PORTRAIT, ArcGlobalDef.CAPTURE_MODE_TIMER,
                        ArcGlobalDef.CAPTURE_MODE_AUTO
                };
                iconArr = new int[] {
                        R.drawable.camera_icon_intellect, R.drawable.camera_icon_countdown,
                        R.drawable.camera_icon_general,
                };
                break;

            default:
                // An unrecognized mode leaves the previously built arrays in place.
                break;
        }

        mLeftIcon.setBackgroundResource(iconArr[0]);
        mRightIcon.setBackgroundResource(iconArr[2]);
        mCenter.setText(modeNameArr[1]);
        mCenter.setCompoundDrawablesWithIntrinsicBounds(0, iconArr[1], 0, 0);
    }

    private void onCreate(Context context) {
        mContext = context;

        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.loadSound(SOUND_KEY_SWITCH_MODE, mContext, R.raw.switch_mode);
        mSoundPlayer.loadSound(SOUND_KEY_SWITCH_BACK, mContext, R.raw.switch_back);

        // bar
        View bar = new View(mContext);
        bar.setId(BAR_ID);
        bar.setBackgroundResource(R.drawable.camera_scrollbar);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_BAR_HEIGHT));
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(bar, param);

        // left
        mLeftIcon = new View(mContext);
        param = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_ICON_WIDTH), ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_ICON_HEIGHT));
        param.addRule(RelativeLayout.BELOW, BAR_ID);
        this.addView(mLeftIcon, param);

        // Invisible tap area at the left edge, twice the icon width and full height, that runs
        // animLeft. The center button is added later, so it sits above these areas where they
        // overlap.
        mLeftBtn = new View(mContext);
        param = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_ICON_WIDTH) * 2,
                LayoutParams.MATCH_PARENT);
        this.addView(mLeftBtn, param);
        mLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                animLeft();
            }
        });

        // right
        mRightIcon = new TextView(mContext);
        param = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_ICON_WIDTH), ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_ICON_HEIGHT));
        param.addRule(RelativeLayout.BELOW, BAR_ID);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(mRightIcon, param);

        mRightBtn = new View(mContext);
        param = new RelativeLayout.LayoutParams(ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_ICON_WIDTH) * 2,
                LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(mRightBtn, param);
        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                animRight();
            }
        });

        // center
        mCenter = new TextView(mContext);
        mCenter.setPadding(0, ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_BTN_PADDING), 0, 0);
        mCenter.setTextColor(0xFFACA85A);
        mCenter.setTextSize(14);
        mCenter.setGravity(Gravity.CENTER_HORIZONTAL);
        mCenter.setBackgroundResource(R.drawable.camera_btn_camera);
        // Width scale(60 * 2 + 23) is also used by ACTION_MOVE and animBack when they replace
        // these params, so the button keeps its size.
        param = new RelativeLayout.LayoutParams(ScaleUtils.scale(60 * 2 + 23),
                LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(mCenter, param);

        // Every touch goes to this detector first. When it reports an event as handled, the drag
        // logic below is skipped for that event.
        GestureEventDetector gestureListener = new GestureEventDetector();
        gestureListener.setGestureCallBack(this);
        mGestureDetector = new GestureDetector(mContext, gestureListener);

        // listen touch event
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // These new params carry no CENTER_HORIZONTAL rule, so leftMargin alone
                        // places the button, clamped to [0, width - button width]. Example: start
                        // margin 288, down at x 300, move to x 100 gives margin 88. Moving to x 0
                        // would give -12, which clamps to 0.
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                ScaleUtils.scale(60 * 2 + 23), LayoutParams.MATCH_PARENT);
                        param.leftMargin = mStartMargin + (int)event.getX() - mStartX;
                        if (param.leftMargin < 0) {
                            param.leftMargin = 0;

                        } else if (param.leftMargin > getWidth() - mCenter.getWidth()) {
                            param.leftMargin = getWidth() - mCenter.getWidth();
                        }
                        mCenter.setLayoutParams(param);
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // Returning false for a press outside the button means this listener gets
                        // no later events of that gesture, so drags start only on the button.
                        mStartX = (int)event.getX();
                        mStartMargin = mCenter.getLeft();
                        if (mStartX >= mStartMargin && mStartX <= mCenter.getRight()) {
                            mCenter.setBackgroundResource(R.drawable.camera_btn_camera_push);

                        } else {
                            // not on the center button, do not consume
                            return false;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mCenter.setBackgroundResource(R.drawable.camera_btn_camera);
                        // A release with the left edge under 20 px swaps with the left mode, and
                        // one within 20 px of the right edge swaps with the right. animBack always
                        // recenters the button, but only with true does it play the completion
                        // sound and report the mode.
                        if (mCenter.getLeft() < SWITCH_THERSHOLD) {
                            swapLeft();
                            animBack(true);

                        } else if (getWidth() - mCenter.getRight() < SWITCH_THERSHOLD) {
                            swapRight();
                            animBack(true);

                        } else {
                            animBack(false);
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Moves the layout straight back to the centered margin, then animates from the old position
     * to hide the jump. Example: parent 720 and button 143 give margin 288. Released at left 10,
     * fromX is 10 - 288 = -278, sliding right to 0.
     */
    private void animBack(final boolean bPlaySound) {
        final int start = mCenter.getLeft();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScaleUtils.scale(60 * 2 + 23),
                LayoutParams.MATCH_PARENT);
        param.leftMargin = (getWidth() - mCenter.getWidth()) / 2;
        mCenter.setLayoutParams(param);

        TranslateAnimation trans = new TranslateAnimation(start - ((getWidth() - mCenter.getWidth()) / 2), 0, 0, 0);
        trans.setDuration(ANIM_DURATION);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A release away from both edges passes false, so the button just recenters
                // silently.
                if (bPlaySound) {
                    mSoundPlayer.playSound(SOUND_KEY_SWITCH_BACK);
                    mListener.onUiCmd(
                            UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SHOT_MODE,
                            modeArr[1]);
                }
            }
        });

        mCenter.startAnimation(trans);
    }

    /**
     * Tap path to the left: slide the button to the left edge (offset -left), swap when that ends,
     * then slide back from the edge and report. TranslateAnimation moves only the drawing, so the
     * layout never changes and the second animation starts from the same edge offset.
     */
    private void animLeft() {
        TranslateAnimation trans = new TranslateAnimation(0, -mCenter.getLeft(), 0, 0);
        trans.setDuration(ANIM_DURATION);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapLeft();
                TranslateAnimation trans = new TranslateAnimation(-mCenter.getLeft(), 0, 0, 0);
                trans.setDuration(ANIM_DURATION);
                trans.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSoundPlayer.playSound(SOUND_KEY_SWITCH_BACK);
                        mListener.onUiCmd(
                                UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SHOT_MODE,
                                modeArr[1]);
                    }
                });
                mCenter.startAnimation(trans);
            }
        });

        mCenter.startAnimation(trans);
    }

    /**
     * Exchanges slots 0 and 1 of all three arrays and refreshes the left icon and the center; the
     * right icon is untouched. Example from AUTO: names become {auto, smart, timer} and modeArr[1]
     * becomes SELF_PORTRAIT. A second swapLeft restores the original order.
     */
    private void swapLeft() {
        int temp = modeNameArr[0];
        modeNameArr[0] = modeNameArr[1];
        modeNameArr[1] = temp;
        mCenter.setText(modeNameArr[1]);

        temp = iconArr[0];
        iconArr[0] = iconArr[1];
        iconArr[1] = temp;
        mLeftIcon.setBackgroundResource(iconArr[0]);
        mCenter.setCompoundDrawablesWithIntrinsicBounds(0, iconArr[1], 0, 0);

        temp = modeArr[0];
        modeArr[0] = modeArr[1];
        modeArr[1] = temp;

        mSoundPlayer.playSound(SOUND_KEY_SWITCH_MODE);
    }

    /**
     * Mirror of animLeft toward the right edge. getWidth() - getRight() is the button's distance
     * to that edge, for example 720 - 431 = 289.
     */
    private void animRight() {
        TranslateAnimation trans = new TranslateAnimation(0, getWidth() - mCenter.getRight(), 0, 0);
        trans.setDuration(ANIM_DURATION);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapRight();
                TranslateAnimation trans = new TranslateAnimation(getWidth() - mCenter.getRight(), 0, 0, 0);
                trans.setDuration(ANIM_DURATION);
                trans.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSoundPlayer.playSound(SOUND_KEY_SWITCH_BACK);
                        mListener.onUiCmd(
                                UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SHOT_MODE,
                                modeArr[1]);
                    }
                });
                mCenter.startAnimation(trans);
            }
        });
        mCenter.startAnimation(trans);
    }

    /**
     * Mirror of swapLeft on slots 1 and 2, refreshing the right icon instead of the left.
     */
    private void swapRight() {
        int temp = modeNameArr[2];
        modeNameArr[2] = modeNameArr[1];
        modeNameArr[1] = temp;
        mCenter.setText(modeNameArr[1]);

        temp = iconArr[2];
        iconArr[2] = iconArr[1];
        iconArr[1] = temp;
        mRightIcon.setBackgroundResource(iconArr[2]);
        mCenter.setCompoundDrawablesWithIntrinsicBounds(0, iconArr[1], 0, 0);

        temp = modeArr[2];
        modeArr[2] = modeArr[1];
        modeArr[1] = temp;

        mSoundPlayer.playSound(SOUND_KEY_SWITCH_MODE);
    }

    /**
     * Only Single_Tap_Confirmed is handled. Returning false lets the touch listener go on to its
     * own drag handling.
     */
    @Override
    public boolean onGestureCallback(int nMessage, int lParam, int wParam, int UserData) {
        switch (nMessage) {
            case GestureEventDetector.Single_Tap_Confirmed:
                // reset the center button and send the related ui commands
                mCenter.setBackgroundResource(R.drawable.camera_btn_camera);
                // The commands go out in this order: select page close, then capture pressed, down
                // and up, so a confirmed tap acts as a full capture press.
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, null);
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, null);
                mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, null);
                break;
            default:
                break;
        }
        return false;
    }
}
