/*
 * Builds the bottom preview bar: a background strip pinned to the bottom, with a close button at
 * its left and a gallery button at its right, plus a mode switcher centered over the whole layout.
 * Button touches arrive in onTouch, which reports gallery, capture and close actions to the
 * UiCmdListener. Between press and release it disables the sibling controls so only one acts at a
 * time. setListener must run before any touch, because onTouch and onLongClick call the listener
 * without a null check; it also hands the same listener to the mode switcher.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

public class PreviewBottomBar extends RelativeLayout implements View.OnTouchListener, View.OnLongClickListener {
	//Order number with 0x30
	public static final int ID_BTN_GALLERY    = 0x30000001;
	public static final int ID_BTN_CAPTURE    = 0x30000002;
	public static final int ID_BTN_CLOSE      = 0x30000003;
	
	private final String TAG = "PreviewRightBar ";
	private UiCmdListener mListener;
	private Context mContext = null;
	/**
	 * When true, setImageRes drops gallery image changes instead of applying them.
	 */
	private boolean mbDoSwitchAnimation = false;
	
	private ImageView mBtnGallery = null;
	private ModeSwitcher mModeSwitcher = null;
	private ImageView mBtnClose = null;

	public PreviewBottomBar(Context context) {
		super(context);
		
		mContext = context;
		
		// Touches on the layout itself also go to onTouch, which only acts on the button ids it
		// knows.
		setOnTouchListener(this);
		
		onCreate();
	}

	public void setListener(UiCmdListener l) {
		mListener = l;
		// The mode switcher is created in the constructor, so this may run any time after
		// construction.
		mModeSwitcher.setListener(l);
	}

	public void setMode(int curMode) {
		mModeSwitcher.setMode(curMode);
	}

	private void onCreate() {
		// The strip is its own child, pinned to the bottom with the scaled bar height. The close
		// and gallery buttons live inside it, so CENTER_VERTICAL centers them within the strip
		// rather than within this layout.
		RelativeLayout bar = new RelativeLayout(mContext);
		bar.setBackgroundResource(R.drawable.preview_bottom_bar);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_HEIGHT));
		param.addRule(ALIGN_PARENT_BOTTOM);
		addView(bar, param);
		
		int buttonMargin = ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_BUTTON_MARGIN);
		
	    // 添加取消功能键
		mBtnClose = new ImageView(mContext);
		mBtnClose.setClickable(true);
		mBtnClose.setOnTouchListener(this);
		mBtnClose.setImageResource(R.drawable.btn_cancel);
		mBtnClose.setId(ID_BTN_CLOSE);
		
		int padding = ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_CLOSE_BUTTON_PADDING);
		// The same scaled padding on every side shrinks the icon inside the fixed close-button
		// box.
		mBtnClose.setPadding(padding, padding, padding, padding);
		
		// 取消按钮尺寸
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_CLOSE_BUTTON_WIDTH), ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_CLOSE_BUTTON_HEIGHT));
		param1.addRule(CENTER_VERTICAL);
		param1.leftMargin = buttonMargin;
		bar.addView(mBtnClose, param1);
		
		// 添加模式切换功能条
		mModeSwitcher = new ModeSwitcher(mContext);
		// 模式切换条尺寸
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_WIDTH), ScaleUtils.scale(UIGlobalDef.MODE_SWITCHER_HEIGHT));	
		param2.addRule(CENTER_HORIZONTAL);
		// The switcher is added to this layout, not to the strip, so it is positioned
		// independently of the strip; with only CENTER_HORIZONTAL it sits at the top of this
		// layout.
		addView(mModeSwitcher, param2);
		
		// 添加图库功能键
		mBtnGallery = new ImageView(mContext);
		mBtnGallery.setClickable(true);
		mBtnGallery.setOnTouchListener(this);
		mBtnGallery.setImageResource(R.drawable.btn_album);
		mBtnGallery.setId(ID_BTN_GALLERY);

		// 相册按钮尺寸
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_GALLERY_BUTTON_WIDTH), ScaleUtils.scale(UIGlobalDef.BOTTOM_BAR_GALLERY_BUTTON_HEIGHT));
		param3.addRule(CENTER_VERTICAL);
		param3.addRule(ALIGN_PARENT_RIGHT);
		param3.rightMargin = buttonMargin;
		bar.addView(mBtnGallery, param3);
	}

	public void setButtonVisible(int id, boolean visible) {
		switch (id) {
		case ID_BTN_GALLERY:
			if (null != mBtnGallery) {
				// INVISIBLE keeps the button's space, so the strip does not shift. Any id other
				// than the gallery button is ignored here and in setButtonEnable.
				mBtnGallery.setVisibility(true == visible ? VISIBLE : INVISIBLE);
			}
			break;

		default:
			break;
		}
	}

	public void setButtonEnable(int id, boolean enabled) {
		switch (id) {
		case ID_BTN_GALLERY:
			if (null != mBtnGallery) {
				mBtnGallery.setEnabled(enabled);
			}
			break;

		default:
			break;
		}
	}
	
	public void setImageRes(int id, int resId) {
		switch (id) {
		case ID_BTN_GALLERY:
			// While the flag is set, the request is logged and dropped, not queued.
			if (true == mbDoSwitchAnimation) {
				LogUtils.LOG(LogUtils.LOG_LEVEL_ERR, TAG + "mbDoSwitchAnimation is true, return!");
				break;
			}
			
			if (null != mBtnGallery) {
				mBtnGallery.setImageResource(resId);
			}
			break;

		default:
			break;
		}
	}

	public void refreshUI() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouch <---");

		// A disabled view's touch listener is not called, so disabling siblings on ACTION_DOWN
		// keeps them from firing until ACTION_UP re-enables them. MOVE and CANCEL change nothing
		// for gallery and close.
		switch (v.getId()) {
		case ID_BTN_GALLERY:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mBtnClose.setEnabled(false);
				mModeSwitcher.setEnabled(false);
			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_GALLERY_CLICK, null);
				
				mBtnClose.setEnabled(true);
		    	mModeSwitcher.setEnabled(true);
			}
			break;
		case ID_BTN_CAPTURE:
			// Every branch here returns, so control never falls through into the close case.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP, null);
				
				mBtnClose.setEnabled(true);
				mBtnGallery.setEnabled(true);

				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouch --->");
				return false;
			case MotionEvent.ACTION_CANCEL:
				// Cancel only reports a release; unlike ACTION_UP it does not re-enable close and
				// gallery.
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED, null);

				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouch --->");
				return false;
			case MotionEvent.ACTION_DOWN:
				mBtnClose.setEnabled(false);
				mBtnGallery.setEnabled(false);
				
				// A press sends three commands in this order: close the selection page, then
				// capture pressed, then capture down.
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_SELECT_PAGE_CLOSE, null);
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED, null);
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN, null);
				
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouch --->");
				return false;
			default:
				LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouch --->");
				return false;
			}

		case ID_BTN_CLOSE:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    	mBtnGallery.setEnabled(false);
		    	mModeSwitcher.setEnabled(false);
		    } else if (MotionEvent.ACTION_UP == event.getAction()) {
		    	mBtnGallery.setEnabled(true);
		    	mModeSwitcher.setEnabled(true);
		    	
				mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CLOSE_CLICK, null);
			}
			break;

		default:
			break;
		}

		LogUtils.LOG(LogUtils.LOG_LEVEL_DBG, TAG + "onTouch --->");
		// false means that the event hasn't be handled, and continue deliver to
		// next control
		// true means that the event has been handled, stop deliver
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so Android may still deliver a click
		// afterwards.
		mListener.onUiCmd(UIGlobalDef.CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED, null);
		return false;
	}
}
