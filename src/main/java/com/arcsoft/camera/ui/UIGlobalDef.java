/*
 * Central holder of static values the camera UI shares: pixel sizes drawn against a 720-wide
 * reference layout, integer codes for UI notifications and internal messages, and runtime screen
 * sizes and typefaces. Callers turn size constants into device pixels, either through
 * ScaleUtils.scale or, for the shield images, by the ratio APP_SCREEN_SIZE.width /
 * PREVIEW_SHIELD_WIDTH. Notification codes are CAMAPP_UI_NOTIFY_BASE plus an offset and message
 * codes are CAMAPP_MSG_BASE plus an offset, so each family keeps its own numeric range.
 */
package com.arcsoft.camera.ui;

import android.graphics.Typeface;

import com.arcsoft.camera.engine.def.MSize;

/**
 * Only static members; the non-final fields act as process-wide state, so they must be written
 * before any view that reads them is built.
 */
public class UIGlobalDef {

    //app state msg
	public static final int CAMPP_MSG_APP_INIT                     = UIGlobalDef.CAMAPP_MSG_BASE + 0x12;
	
    //Preview Shield Infomation    
    public static final int PREVIEW_SHIELD_WIDTH = 720;
    /**
     * Equals top plus bottom minus overlap in reference pixels: 602 + 617 - 49 = 1170; keep that
     * sum true if any of the four changes.
     */
    public static final int PREVIEW_SHIELD_HEIGHT = 1170;
    /**
     * SwitchAnimation scales this by screen width over 720; on a 1080-wide screen 1080 * 602 / 720
     * gives 903 pixels for the top image, and the bottom gives 1080 * 617 / 720 = 925 after
     * integer truncation of 925.5.
     */
    public static final int PREVIEW_SHIELD_TOP_HEIGHT = 602;
    public static final int PREVIEW_SHIELD_BOTTOM_HEIGHT = 617;
    /**
     * SwitchAnimation scales this the same way (1080 wide gives 73) and uses it to centre the
     * pair: margin = (visible height + overlap - top - bottom) / 2 + 1. That margin is the top
     * view's top margin and the bottom view's bottom margin, so the two images meet, overlapped,
     * in the middle of the area above the bottom bar.
     */
    public static final int PREVIEW_SHIELD_OVERLAP = 49;        // overlap between top and bottom shield, if change shield pic, could change this value

    //Top Bar Information
    public static final int TOP_BAR_HEIGHT = 100;
    public static final int TOP_BAR_TOP_MARGIN = 20;

    public static final int TOP_BAR_SENSOR_WIDTH = 90;
    public static final int TOP_BAR_SENSOR_HEIGHT = 91;

    public static final int TOP_BAR_FLASH_SINGLE_WIDTH = 90;
    public static final int TOP_BAR_FLASH_SINGLE_HEIGHT = 91;
    public static final int TOP_BAR_FLASH_EXPANDED_WIDTH = 92;
    public static final int TOP_BAR_FLASH_EXPANDED_HEIGHT = 275;
    public static final int TOP_BAR_FLASH_EXPANDED_TOPBTN_HEIGHT = 92;
    public static final int TOP_BAR_FLASH_EXPANDED_BOTTOMBTN_HEIGHT = 93;

    public static final int TOP_BAR_TOUCH_SHOT_WIDTH = 128;
    public static final int TOP_BAR_TOUCH_SHOT_HEIGHT = 88;
    public static final int TOP_BAR_TOUCH_SHOT_LEFT_MARGIN = 80;
    public static final int TOP_BAR_TOUCH_SHOT_RIGHT_MARGIN = 29;
    public static final int TOP_BAR_TOUCH_SHOT_TOP_MARGIN = 15;
    public static final int TOP_BAR_TOUCH_SHOT_BOTTOM_MARGIN = 54;

    //Close Button Information
    public static final int BOTTOM_BAR_CLOSE_BUTTON_WIDTH = 60;
    public static final int BOTTOM_BAR_CLOSE_BUTTON_HEIGHT = 60;
    public static final int BOTTOM_BAR_CLOSE_BUTTON_PADDING = 10;

    //Mode Switcher Information
    public static final int MODE_SWITCHER_WIDTH = 329;
    public static final int MODE_SWITCHER_HEIGHT = 143;
    public static final int MODE_SWITCHER_BAR_HEIGHT = 13;
    public static final int MODE_SWITCHER_BTN_WIDTH = 143;
    public static final int MODE_SWITCHER_BTN_PADDING = 35;
    public static final int MODE_SWITCHER_ICON_WIDTH = 48;
    public static final int MODE_SWITCHER_ICON_HEIGHT = 48;

    //GuideSelfPortrait Information
    public static final int GUIDE_SELF_PORTRAIT_WIDTH = 443;
    public static final int GUIDE_SELF_PORTRAIT_HEIGHT = 428;

    //GuideTouchShot Information
    public static final int GUIDE_TOUCH_SHOT_WIDTH = 443;
    public static final int GUIDE_TOUCH_SHOT_HEIGHT = 306;
    public static final int GUIDE_TOUCH_SHOT_RIGHT_MARGIN = 35;

    //Gallery Button Information
    public static final int BOTTOM_BAR_GALLERY_BUTTON_WIDTH = 66;
    public static final int BOTTOM_BAR_GALLERY_BUTTON_HEIGHT = 65;
    public static final int BOTTOM_BAR_BUTTON_MARGIN = 15;

    //Bottom Bar Information
    public static final int BOTTOM_BAR_HEIGHT = 110;

    //PopUp Setting Information
    public static final int PROGRESS_DIALOG_WIDTH = 450;
    public static final int PROGRESS_DIALOG_HEIGHT = 150;
    public static final int PROGRESS_BAR_TEXT_SIZE = 18;
    public static final int INFO_TEXT_SIZE = 14;

    //ZoomBar Information
    public static final int ZOOMBAR_BAR_WIDTH = 589;
    public static final int ZOOMBAR_THUMB_WIDTH = 42;
    /**
     * ZoomSeekbar passes this through ScaleUtils.scale to setThumbOffset, and its bar width comes
     * from ZOOMBAR_BAR_WIDTH scaled the same way; the thumb and bar bitmaps are scaled separately
     * by twice ScaleUtils.scaleFactor().
     */
    public static final int ZOOMBAR_THUMB_OFFSET = 0;
    public static final int ZOOMBAR_VIEW_WIDTH = 694;
    public static final int ZOOMBAR_VIEW_HEIGHT = 42;
    public static final int ZOOMBAR_VIEW_MARGIN = 30;

    /**
     * Not final and start as null, so any reader sees null until some code assigns them.
     */
    public static Typeface CAMERA_TITLE_TEXT_TYPEFACE    = null;
    public static Typeface CAMERA_NORMAL_TEXT_TYPEFACE   = null;

    //TipBar Information
    public static final int TIP_BAR_HEIGHT = 282;
    public static final int TIP_BAR_SENSOR_TIP_BOTTOM_ALIGEN = 48;
    public static final int TIP_BAR_CAPTURE_TIP_BOTTOM_ALIGEN = 178;
    public static final int TIP_BAR_SENSOR_TIP_WIDTH = 358;
    public static final int TIP_BAR_SENSOR_TIP_HEIGHT = 84;
    public static final int TIP_BAR_CAPTURE_TIP_TEXT_SIZE = 14;

    /**
     * These start as empty MSize objects and are filled at runtime. SwitchAnimation reads the
     * APP_SCREEN_SIZE width and height in its constructor, so the screen size must be set before
     * one is created.
     */
    public static MSize APP_SCREEN_SIZE = new MSize();
    public static MSize APP_SURFACE_SIZE = new MSize();
    public static MSize APP_REVIEW_SIZE = new MSize();
    public static float APP_MAIN_UI_SCALE = 1.0f;

    //add msg for app
    public static final int CAMAPP_MSG_BASE             = 0x7040000;

    // *************** ui notify ***************  external view to current view, valid range: based on start_value and max_value
    //camera app base and end
    public static final int CAMAPP_UI_NOTIFY_BASE                          = 0x7020000;              //base msg

    //camera app message handle notify
    public static final int CAMAPP_NOTIFY_TIMER_SELFSHOT                   = CAMAPP_UI_NOTIFY_BASE+0x0041;        // trigger take photo for self-shot

    public static final int CAMAPP_NOTIFY_SET_PREVIEW_SURFACE_SIZE         = CAMAPP_UI_NOTIFY_BASE+0x0044;
    public static final int CAMAPP_NOTIFY_PREVIEW_CHANGED                  = CAMAPP_UI_NOTIFY_BASE+0x0046;
    public static final int CAMAPP_NOTIFY_SWITCH_SENSOR                    = CAMAPP_UI_NOTIFY_BASE+0x0047;
    public static final int CAMAPP_NOTIFY_SWITCH_CAMERA_VIDEO              = CAMAPP_UI_NOTIFY_BASE+0x0048;
    public static final int CAMAPP_NOTIFY_LOCATION_GETDATA                 = CAMAPP_UI_NOTIFY_BASE+0x0049;
    public static final int CAMAPP_NOTIFY_SELECT_PAGE_CLOSE                = CAMAPP_UI_NOTIFY_BASE+0x004b;
    public static final int CAMAPP_NOTIFY_SELECT_PAGE_OPEN                 = CAMAPP_UI_NOTIFY_BASE+0x004c;
    public static final int CAMAPP_NOTIFY_SWITCH_SHOT_MODE                 = CAMAPP_UI_NOTIFY_BASE+0x004d;
    public static final int CAMAPP_NOTIFY_OPENPAGE_STATE                   = CAMAPP_UI_NOTIFY_BASE+0x004e;
    /**
     * SwitchAnimation sends this through IBase.onNotify when the top image's close animation ends,
     * and sends the next code when the top image's open animation ends, after hiding that image;
     * the bottom image's end sends nothing.
     */
    public static final int CAMAPP_NOTIFY_CLOSE_CAMERA_ANIM_END            = CAMAPP_UI_NOTIFY_BASE+0x004f;
    public static final int CAMAPP_NOTIFY_OPEN_CAMERA_ANIM_END             = CAMAPP_UI_NOTIFY_BASE+0x0050;
    /**
     * ZoomSeekbar sends these through UiCmdListener.onUiCmd when the user starts and stops
     * dragging the bar, just before it shows the bar or schedules its hide 2000 ms later.
     */
    public static final int CAMAPP_NOTIFY_ZOOMBAR_START_DRAGGING           = CAMAPP_UI_NOTIFY_BASE+0x0051;
    public static final int CAMAPP_NOTIFY_ZOOMBAR_STOP_DRAGGING            = CAMAPP_UI_NOTIFY_BASE+0x0052;
    /**
     * Offsets here are not in numeric order (0x0045 sits between 0x0051 and 0x0060), so check
     * every existing offset before choosing a new one; a duplicate would make two events
     * indistinguishable.
     */
    public static final int CAMAPP_NOTIFY_LAUNCH_GPS                       = CAMAPP_UI_NOTIFY_BASE+0x0045;
    public static final int CAMAPP_NOTIFY_SELFPORTRAIT_TIME                = CAMAPP_UI_NOTIFY_BASE+0x0060;
    public static final int CAMAPP_NOTIFY_TOUCH_TASKBAR                    = CAMAPP_UI_NOTIFY_BASE+0x0061;
    public static final int CAMAPP_NOTIFY_MODE_PAGE_BUTTON_CLICK           = CAMAPP_UI_NOTIFY_BASE+0x0030; // 0x7020030
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_LONG_PRESSED
                                                                            = CAMAPP_UI_NOTIFY_BASE+0x0001; // 0x7020001
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_PRESSED   = CAMAPP_UI_NOTIFY_BASE+0x0002; // 0x7020002
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_DOWN      = CAMAPP_UI_NOTIFY_BASE+0x0003; // 0x7020003
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_UP        = CAMAPP_UI_NOTIFY_BASE+0x0004; // 0x7020004
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CAPTURE_RELEASED  = CAMAPP_UI_NOTIFY_BASE+0x0005; // 0x7020005
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_GALLERY_CLICK     = CAMAPP_UI_NOTIFY_BASE+0x0006; // 0x7020006
    public static final int CAMAPP_NOTIFY_TOOLBAR_BUTTON_CLOSE_CLICK       = CAMAPP_UI_NOTIFY_BASE+0x0007; // 0x7020007

    // ****************** ui msg ******************  internal message handle, valid range: based on start_value and max_value
    public static final int CAMAPP_MSG_CANCEL_FOCUS                        = CAMAPP_MSG_BASE+0x0001;

    //camera app message handle message
    public static final int CAMAPP_MSG_SHOW_WAITING_VIEW                   = CAMAPP_MSG_BASE+0x0006;
    /**
     * Message offsets are likewise out of order, and CAMPP_MSG_APP_INIT near the top of the class
     * also takes an offset from this base (0x12), so a new message must avoid all of them.
     */
    public static final int CAMAPP_MSG_FOCUSING_CAPTURE                    = CAMAPP_MSG_BASE+0x0005;
    public static final int CAMAPP_MSG_ON_LONG_PRESS                       = CAMAPP_MSG_BASE+0x0007;
    public static final int CAMAPP_MSG_SCANNER_CORP_IMAGE                  = CAMAPP_MSG_BASE+0x0008;
    public static final int CAMAPP_MSG_SCANNER_BACK                        = CAMAPP_MSG_BASE+0x0009;
    public static final int CAMAPP_MSG_SET_BUSY_STATE                      = CAMAPP_MSG_BASE+0x0002;
    public static final int CAMAPP_MSG_VIDEO_TEXT_UPDATE_TIMER             = CAMAPP_MSG_BASE+0x0004;
    public static final int CAMAPP_MSG_SELFSHOT_TIMER                      = CAMAPP_MSG_BASE+0x0003;
    public static final int CAMAPP_MSG_SELFPORTRAIT_TIMER                  = CAMAPP_MSG_BASE+0x000c;
    public static final int CAMAPP_MSG_SWITCH_CAMERA_VIDEO                 = CAMAPP_MSG_BASE+0x000d;
    public static final int CAMAPP_MSG_SWITCH_SENSOR                       = CAMAPP_MSG_BASE+0x000e;
    public static final int CAMAPP_MSG_SWITCH_ANIM_END                     = CAMAPP_MSG_BASE+0x000f;
    public static final int CAMAPP_MSG_STOP_GALLERYBTN_THREAD              = CAMAPP_MSG_BASE+0x000b;
    public static final int CAMAPP_MSG_MODE_PAGE_ANIMATION_FINISH          = CAMAPP_MSG_BASE+0x0013; // 0x7040013

    /**
     * Upper bound of the message range: 0x7040000 + 0xFFFF = 0x704FFFF, so offsets run from 0 to
     * 0xFFFF. The notify base 0x7020000 lies below this range, keeping the two families apart.
     */
    public static final int CAMAPP_UI_MSG_MAX                              = CAMAPP_MSG_BASE+0xFFFF;
}
