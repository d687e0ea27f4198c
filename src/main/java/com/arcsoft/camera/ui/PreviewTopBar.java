/*
 * Builds the top preview bar: a compact flash button at the left, a touch-shot toggle in the
 * middle, a front/back camera switch at the right, and an expanded three-choice flash panel
 * stacked over the compact button. Tapping the compact flash hides it and unfolds the panel.
 * Pressing a third of the panel records mFlashIndex; on release the panel folds, and when that
 * animation ends the chosen mode goes to ConfigMgr and the compact icon is updated. mBtnFlashCur
 * tracks which flash view is showing, and the camera switch reports through the UiCmdListener,
 * which must be set before it is touched.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraSettings;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

public class PreviewTopBar extends RelativeLayout {
	//Order number with 0x40
	public static final int ID_BTN_FRONT_BACK = 0x40000002;
	public static final int ID_BTN_FLASH      = 0x40000003;
	public static final int ID_BTN_EXPANDEDFLASH = 0x40000004;
	
	/**
	 * Duration in milliseconds of both the unfold and the fold animations.
	 */
	private static final int TIME_FOR_BTN_EXPANDEDFLASH = 150;
	
	private final String TAG = "PreviewLeftBar ";
	private UiCmdListener mListener;
	
	private Context mContext = null;
	private ConfigMgr mConfigMgr = null;
	private ToastMgr mToastMgr = null;
	
	private ImageView mBtnTouchShot = null;		
	private ImageView mBtnFrontBack = null;
	private ImageView mBtnFlash = null;
	private ImageView mBtnFlashExpanded = null;
	private ImageView mBtnFlashCur = null; // the current button of flash
	
	/**
	 * Band of the expanded panel hit by the last ACTION_DOWN: 0 top, 1 middle, 2 bottom. It is
	 * read when the fold animation ends, not at ACTION_UP, so sliding the finger before release
	 * does not change the choice.
	 */
	private int mFlashIndex = 0;
	
	public PreviewTopBar(Context context, ConfigMgr configMgr, ToastMgr toastMgr) {
		super(context);
		
		mContext = context;
		mConfigMgr = configMgr;
		mToastMgr = toastMgr;
		
		layout();
	}
	
	public void setListener(UiCmdListener l) {
		mListener = l;
	}

	private void layout() {
		// Integer division: a scaled value of 100 gives a margin of 33.
		int sideMargin = ScaleUtils.scale(90) / 3;
		
		// 手电筒按钮尺寸
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(UIGlobalDef.TOP_BAR_FLASH_SINGLE_WIDTH), ScaleUtils.scale(UIGlobalDef.TOP_BAR_FLASH_SINGLE_HEIGHT));
		param.leftMargin = sideMargin;

		// 添加手电筒按钮
		mBtnFlash = new ImageView(mContext);
		mBtnFlash.setClickable(true);
		mBtnFlash.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	if(event.getAction() == MotionEvent.ACTION_DOWN) {
	        		// Disabling the camera switch while the flash is pressed keeps both from being
	        		// handled at once, since a disabled view's touch listener is not called.
	        		mBtnFrontBack.setEnabled(false);
	        	} else if (MotionEvent.ACTION_UP == event.getAction()) {
	        		mBtnFrontBack.setEnabled(true);
	        		mBtnFlash.setVisibility(View.INVISIBLE);
	        		mBtnFlashExpanded.setVisibility(View.VISIBLE);
	        		mBtnFlashCur = mBtnFlashExpanded;
	        		
	        		// Unfold: the panel grows vertically from 0.3309091 of its height to full,
	        		// pivoting on its top edge so it opens downward, while fading from 0.1 to 1.
	        		// AnimationSet(false) lets each child keep its own interpolator.
	        		AnimationSet animSet = new AnimationSet(false);
	        		ScaleAnimation scale = new ScaleAnimation(1.00f, 1.0f, 0.3309091f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	        		scale.setDuration(TIME_FOR_BTN_EXPANDEDFLASH);
	        		animSet.addAnimation(scale);
	        		AlphaAnimation alpha = new AlphaAnimation(0.1f, 1f);
	        		alpha.setDuration(TIME_FOR_BTN_EXPANDEDFLASH);
	        		animSet.addAnimation(alpha);
	        		
	        		mBtnFlashExpanded.startAnimation(animSet);
	        		
	        		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the flash button");
	        	}
	        	// Returning true consumes the event, so the ImageView's own click and
	        	// pressed-state handling never run.
	        	return true;
	        }
	    });

		mBtnFlash.setImageResource(R.drawable.camera_icon_flash_auto);
		mBtnFlash.setBackgroundResource(R.drawable.btn_camchange);
		mBtnFlash.setId(ID_BTN_FLASH);
		
		addView(mBtnFlash, param);
		mBtnFlash.setVisibility(View.VISIBLE);
		mBtnFlashCur = mBtnFlash;
		
		// The icon is set only when the stored state is touch shot; otherwise only the background
		// shows.
		mBtnTouchShot = new ImageView(mContext);
		mBtnTouchShot.setPadding(ScaleUtils.scale(80), ScaleUtils.scale(15), ScaleUtils.scale(29), ScaleUtils.scale(54));
		mBtnTouchShot.setBackgroundResource(R.drawable.screen_touch);
		
		// KEY_CONFIG_TOUCH_FOCUS holds the touch-shot state: 2 shows the icon, 1 leaves it blank.
		ConfigMgr.MConfigResult configRes = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS);
		if (null != configRes && true == configRes.bSupported
				&& (Integer) configRes.value == ConfigMgr.VALUE_TOUCH_SHOT) {
			mBtnTouchShot.setImageResource(R.drawable.camera_icon_screen_touch);
		}

		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(UIGlobalDef.TOP_BAR_TOUCH_SHOT_WIDTH), ScaleUtils.scale(UIGlobalDef.TOP_BAR_TOUCH_SHOT_HEIGHT));
		param1.addRule(CENTER_HORIZONTAL);
		addView(mBtnTouchShot, param1);
		
		mBtnTouchShot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Toggle: a stored TOUCH_FOCUS switches to TOUCH_SHOT and shows the icon, and any
            	// other value switches back to TOUCH_FOCUS and clears it. A missing or unsupported
            	// key does nothing.
            	ConfigMgr.MConfigResult configRes = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS);
        		if (null != configRes && true == configRes.bSupported) {
        			if ((Integer) configRes.value == ConfigMgr.VALUE_TOUCH_FOCUS) {
        				mToastMgr.showQuickMessage(mContext, R.string.ids_touch_shot_on,
        						Toast.LENGTH_SHORT, true);
        				mBtnTouchShot.setImageResource(R.drawable.camera_icon_screen_touch);
        				mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS, ConfigMgr.VALUE_TOUCH_SHOT);
        			} else {
        				mToastMgr.showQuickMessage(mContext, R.string.ids_touch_shot_off,
        						Toast.LENGTH_SHORT, true);
        				mBtnTouchShot.setImageDrawable(null);	        				
        				mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_TOUCH_FOCUS, ConfigMgr.VALUE_TOUCH_FOCUS);
        			}
        		}
            }
		});
	    	
    	RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(UIGlobalDef.TOP_BAR_FLASH_EXPANDED_WIDTH), ScaleUtils.scale(UIGlobalDef.TOP_BAR_FLASH_EXPANDED_HEIGHT));
		param2.addRule(ALIGN_PARENT_LEFT);
		param2.leftMargin = sideMargin;

    	// Added after the touch-shot button, so when unfolded it draws above it; it starts GONE
    	// and takes no space.
    	mBtnFlashExpanded = new ImageView(mContext);
    	mBtnFlashExpanded.setClickable(true);
    	mBtnFlashExpanded.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					mBtnFrontBack.setEnabled(false);
					// Splits the panel's scaled height into thirds. With a height of 300 and y of
					// 150, 150*3/300 = 1.5 casts to 1, the middle band. A y at or past the bottom
					// edge gives 3 and hits default, and the cast truncates toward zero, so y just
					// above the top still gives 0.
					mFlashIndex = (int) (event.getY() * 3.00f / ScaleUtils.scale(UIGlobalDef.TOP_BAR_FLASH_EXPANDED_HEIGHT));

					switch (mFlashIndex) {
					case 0:
						// Padding pushes the pressed image into the touched band, and each case
						// pairs its band with that band's pressed drawable.
						mBtnFlashExpanded.setPadding(0, 0, 0, ScaleUtils.scale(183));
						mBtnFlashExpanded.setImageResource(R.drawable.camera_btn_flash_open_push);
						break;
					case 1:
						mBtnFlashExpanded.setPadding(0, ScaleUtils.scale(UIGlobalDef.TOP_BAR_FLASH_EXPANDED_TOPBTN_HEIGHT), 0, ScaleUtils.scale(UIGlobalDef.TOP_BAR_FLASH_EXPANDED_BOTTOMBTN_HEIGHT));
						mBtnFlashExpanded.setImageResource(R.drawable.camera_btn_flash_close_push);
						break;
					case 2:
						mBtnFlashExpanded.setPadding(0, ScaleUtils.scale(182), 0, 0);
						mBtnFlashExpanded.setImageResource(R.drawable.camera_btn_flash_auto_push);
						break;
					default:
						break;
					}
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					// Clearing the pressed image first means only the background shows while the
					// panel folds.
					mBtnFlashExpanded.setImageDrawable(null);
					// mBtnFlashCur moves back to the compact button at release, although that
					// button only becomes visible when the animation ends.
					mBtnFlashCur = mBtnFlash;

					AnimationSet animSet = new AnimationSet(false);
					// The fold mirrors the unfold: height shrinks back to 0.3309091 toward the top
					// edge, and alpha drops to 0.1.
					ScaleAnimation scale = new ScaleAnimation(1.00f, 1.0f, 1.0f, 0.3309091f,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
					scale.setDuration(TIME_FOR_BTN_EXPANDEDFLASH);
					animSet.addAnimation(scale);
					AlphaAnimation alpha = new AlphaAnimation(1f, 0.1f);
					alpha.setDuration(TIME_FOR_BTN_EXPANDEDFLASH);
					animSet.addAnimation(alpha);
					animSet.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mBtnFlashExpanded.setVisibility(View.GONE);

							// Mapping from mFlashIndex: 0 is on, 1 is off and 2 is auto. An index
							// outside 0 to 2 writes auto but leaves the icon unchanged.
							int flashMode = CameraSettings.VALUE_FLASH_AUTO;
							switch (mFlashIndex) {
							case 0:
								mBtnFlash.setImageResource(R.drawable.camera_icon_flash_open);
								flashMode = CameraSettings.VALUE_FLASH_ON;
								break;
							case 1:
								mBtnFlash.setImageResource(R.drawable.camera_icon_flash_close);
								flashMode = CameraSettings.VALUE_FLASH_OFF;
								break;
							case 2:
								mBtnFlash.setImageResource(R.drawable.camera_icon_flash_auto);
								flashMode = CameraSettings.VALUE_FLASH_AUTO;
								break;
							default:
								break;
							}
							
							// The flash mode reaches ConfigMgr only here, after the fold;
							// closeFlash folds without writing.
							mConfigMgr.setConfig(ConfigMgr.KEY_CONFIG_FLASH,
									flashMode);
							
							mBtnFlash.setVisibility(View.VISIBLE);
							// The camera switch was disabled by the press on either flash view and
							// is re-enabled only now.
							mBtnFrontBack.setEnabled(true);
						}
					});
					
					mBtnFlashExpanded.startAnimation(animSet);
					
					LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the flash expand button");
				}
				
				return true;
			}
		});
    	
    	mBtnFlashExpanded.setBackgroundResource(R.drawable.camera_btn_flash_unfold);
    	mBtnFlashExpanded.setId(ID_BTN_EXPANDEDFLASH);
    	
    	addView(mBtnFlashExpanded, param2);
    	mBtnFlashExpanded.setVisibility(View.GONE);

		mBtnFrontBack = new ImageView(mContext);
	    mBtnFrontBack.setClickable(true);
	    mBtnFrontBack.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	if(event.getAction() == MotionEvent.ACTION_DOWN) {
	        		mBtnFlash.setEnabled(false);
	        		mBtnFlashExpanded.setEnabled(false);
	        		// The background is swapped to the pressed look by hand, because the consumed
	        		// touch never updates the view's pressed state.
	        		mBtnFrontBack.setBackgroundResource(R.drawable.camera_btn_camchange_push);
	        	} else if (MotionEvent.ACTION_UP == event.getAction()) {
	        		mBtnFlash.setEnabled(true);
	        		mBtnFlashExpanded.setEnabled(true);
	        		mBtnFrontBack.setBackgroundResource(R.drawable.camera_btn_camchange);
	        		
	        		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "click the front/back button");
	        		
	        		// Release sends two commands in this order: close the selection page, then
	        		// switch sensor.
	        		mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
	        		mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SWITCH_SENSOR, null);
	        	}
	        	return true;
	        }
	    });
	    
		
		mBtnFrontBack.setImageResource(R.drawable.camera_icon_camchange);
		mBtnFrontBack.setBackgroundResource(R.drawable.camera_btn_camchange);
		mBtnFrontBack.setId(ID_BTN_FRONT_BACK);
		
		// 前后摄像头切换按钮尺寸	
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(UIGlobalDef.TOP_BAR_SENSOR_WIDTH), ScaleUtils.scale(UIGlobalDef.TOP_BAR_SENSOR_HEIGHT));
		param3.addRule(ALIGN_PARENT_RIGHT);
		param3.rightMargin = sideMargin;
				
		addView(mBtnFrontBack, param3);
	}

	public void showFlashButton(boolean bFlag) {
		if (true == bFlag) {
			// Acts on whichever flash view mBtnFlashCur points to, so hiding while the panel is
			// unfolded hides the panel, not the compact button.
			mBtnFlashCur.setVisibility(VISIBLE);
		} else {
			mBtnFlashCur.setVisibility(INVISIBLE);
		}
	}

	public void showSwitchSensorButton(boolean bFlag) {
		if (true == bFlag) {
			mBtnFrontBack.setVisibility(VISIBLE);
		} else {
			mBtnFrontBack.setVisibility(INVISIBLE);
		}
	}

	public void showTouchShotButton(boolean bFlag) {
		if (true == bFlag) {
			mBtnTouchShot.setVisibility(VISIBLE);
		} else {
			mBtnTouchShot.setVisibility(INVISIBLE);
		}
	}
	
	public void refreshUI() {
		// Unlike the touch-shot code, configRes is used without a null check, so getConfig must
		// return a result for the flash key. Unsupported or unrecognized values fall back to the
		// auto icon.
		ConfigMgr.MConfigResult configRes = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_FLASH);
		int drawableResourceID = R.drawable.camera_icon_flash_auto;

		if (configRes.bSupported) {
			switch ((Integer) configRes.value) {
			case CameraSettings.VALUE_FLASH_ON:
				drawableResourceID = R.drawable.camera_icon_flash_open;
				break;
			case CameraSettings.VALUE_FLASH_OFF:
				drawableResourceID = R.drawable.camera_icon_flash_close;
				break;
			case CameraSettings.VALUE_FLASH_AUTO:
				drawableResourceID = R.drawable.camera_icon_flash_auto;
				break;
			default:
				break;
			}
		}

		mBtnFlash.setImageResource(drawableResourceID);
	}
	
	public void closeFlash() {
		// Acts only while the panel is unfolded; otherwise the call does nothing.
		if (mBtnFlashExpanded.getVisibility() == View.VISIBLE) {
			// A scale-only fold, without the fade or a config write, so the stored flash mode
			// stays as it was.
			ScaleAnimation scale = new ScaleAnimation(1.00f, 1.0f, 1.0f, 0.3309091f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			scale.setDuration(TIME_FOR_BTN_EXPANDEDFLASH);
			scale.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
	
				@Override
				public void onAnimationEnd(Animation animation) {
					mBtnFlashExpanded.setVisibility(View.GONE);
					mBtnFrontBack.setEnabled(true);
				}
			});
			
			mBtnFlashExpanded.startAnimation(scale);
			// The compact button reappears at once, under the folding panel, rather than when the
			// animation ends.
			mBtnFlash.setVisibility(View.VISIBLE);
			mBtnFlashCur = mBtnFlash;
		}
	}
}
