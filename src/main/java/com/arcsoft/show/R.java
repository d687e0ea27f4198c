package com.arcsoft.show;

public final class R {
    public static final class anim {
        public static final int accelerate_interpolator = 0x7f040000;
        public static final int decelerate_interpolator = 0x7f040001;
        public static final int fade_const = 0x7f040002;
        public static final int fade_in = 0x7f040003;
        public static final int fade_out = 0x7f040004;
        public static final int focus_anim = 0x7f040005;
        public static final int slide_in_left = 0x7f040006;
        public static final int slide_in_right = 0x7f040007;
        public static final int slide_out_left = 0x7f040008;
        public static final int slide_out_right = 0x7f040009;
        public static final int switch_bottom_enter_anim = 0x7f04000a;
        public static final int switch_bottom_exit_anim = 0x7f04000b;
        public static final int switch_top_enter_anim = 0x7f04000c;
        public static final int switch_top_exit_anim = 0x7f04000d;
        public static final int toast_enter = 0x7f04000e;
        public static final int toast_exit = 0x7f04000f;
        public static final int toast_exit_no_anim = 0x7f040010;
    }
    public static final class array {
        public static final int Blush = 0x7f070012;
        public static final int EyeLash = 0x7f070015;
        public static final int EyeLiner = 0x7f070014;
        public static final int EyeShadow = 0x7f070016;
        public static final int Iris = 0x7f070013;
        public static final int feature_color_files = 0x7f070010;
        public static final int feature_color_keys = 0x7f07000f;
        public static final int feature_groups = 0x7f070001;
        public static final int feature_groups_icon = 0x7f070002;
        public static final int feature_icon_groups = 0x7f070004;
        public static final int feature_icons_group1 = 0x7f070007;
        public static final int feature_icons_group2 = 0x7f07000a;
        public static final int feature_icons_group3 = 0x7f07000d;
        public static final int feature_key_groups = 0x7f070005;
        public static final int feature_keys_group1 = 0x7f070008;
        public static final int feature_keys_group2 = 0x7f07000b;
        public static final int feature_keys_group3 = 0x7f07000e;
        public static final int feature_name_groups = 0x7f070003;
        public static final int feature_names_group1 = 0x7f070006;
        public static final int feature_names_group2 = 0x7f070009;
        public static final int feature_names_group3 = 0x7f07000c;
        public static final int samples = 0x7f070000;
        public static final int style_groups = 0x7f070017;
        public static final int style_groups_icon = 0x7f070018;
        public static final int style_groups_name0 = 0x7f07001d;
        public static final int style_groups_name1 = 0x7f070020;
        public static final int style_groups_name2 = 0x7f070023;
        public static final int style_groups_name3 = 0x7f070026;
        public static final int style_groups_names = 0x7f07001b;
        public static final int style_groups_param0 = 0x7f07001e;
        public static final int style_groups_param1 = 0x7f070021;
        public static final int style_groups_param2 = 0x7f070024;
        public static final int style_groups_param3 = 0x7f070027;
        public static final int style_groups_params = 0x7f070019;
        public static final int style_groups_sample0 = 0x7f07001c;
        public static final int style_groups_sample1 = 0x7f07001f;
        public static final int style_groups_sample2 = 0x7f070022;
        public static final int style_groups_sample3 = 0x7f070025;
        public static final int style_groups_samples = 0x7f07001a;
        public static final int template_keys = 0x7f070011;
    }
    public static final class attr {
        public static final int Background = 0x7f010018;
        public static final int FitImage = 0x7f010019;
        public static final int FrontLayer = 0x7f01002a;
        public static final int MiddleLayer = 0x7f010029;
        public static final int animationDuration = 0x7f01000f;
        public static final int bottomPadding = 0x7f01001e;
        public static final int closedHandle = 0x7f010015;
        public static final int content = 0x7f010012;
        public static final int duration = 0x7f010021;
        public static final int endPadding = 0x7f010001;
        public static final int glBottomPadding = 0x7f010009;
        public static final int glCellHeight = 0x7f01000c;
        public static final int glCellWidth = 0x7f01000b;
        public static final int glLeftPadding = 0x7f010006;
        public static final int glRightPadding = 0x7f010007;
        public static final int glRows = 0x7f01000d;
        public static final int glScrollOrientation = 0x7f01000e;
        public static final int glSpacing = 0x7f01000a;
        public static final int glTopPadding = 0x7f010008;
        public static final int gradientColor = 0x7f010017;
        public static final int gridSize = 0x7f010003;
        public static final int handle = 0x7f010011;
        public static final int handle_anchor = 0x7f010016;
        public static final int horCells = 0x7f01001f;
        public static final int leftPadding = 0x7f01001b;
        public static final int lineGrid = 0x7f010004;
        public static final int linearFlying = 0x7f010013;
        public static final int openedHandle = 0x7f010014;
        public static final int position = 0x7f010010;
        public static final int rightPadding = 0x7f01001c;
        public static final int scrollOrientation = 0x7f010005;
        public static final int showMagnifier = 0x7f01001a;
        public static final int sideclosedHandle = 0x7f010028;
        public static final int sidecontent = 0x7f010024;
        public static final int sidehandle = 0x7f010023;
        public static final int sidelinearFlying = 0x7f010025;
        public static final int sideopenedHandle = 0x7f010027;
        public static final int sideposition = 0x7f010022;
        public static final int sideweight = 0x7f010026;
        public static final int spacing = 0x7f010002;
        public static final int startPadding = 0x7f010000;
        public static final int topPadding = 0x7f01001d;
        public static final int verCells = 0x7f010020;
    }
    public static final class color {
        public static final int background = 0x7f090000;
        public static final int black = 0x7f090002;
        public static final int btn_key_point_text_color = 0x7f090016;
        public static final int color_btn_text = 0x7f090014;
        public static final int color_btn_text_outline = 0x7f090015;
        public static final int msg_divider_color = 0x7f090011;
        public static final int msg_text_bg_other_color = 0x7f090013;
        public static final int msg_text_bg_push_color = 0x7f090012;
        public static final int msg_text_color = 0x7f09000f;
        public static final int msg_text_little_color = 0x7f090010;
        public static final int selector_group_text_color = 0x7f090017;
        public static final int text_album_name = 0x7f09000e;
        public static final int text_bar = 0x7f09000c;
        public static final int text_box = 0x7f090005;
        public static final int text_disable = 0x7f090008;
        public static final int text_hint = 0x7f090009;
        public static final int text_link = 0x7f090006;
        public static final int text_main = 0x7f090004;
        public static final int text_setting = 0x7f09000a;
        public static final int text_stroke = 0x7f090007;
        public static final int text_style_group_btn = 0x7f09000b;
        public static final int text_title = 0x7f090003;
        public static final int text_title_bar = 0x7f09000d;
        public static final int white = 0x7f090001;
    }
    public static final class dimen {
        public static final int dialog_title = 0x7f0a0003;
        public static final int edit_text_size = 0x7f0a0006;
        public static final int folder_cell_height = 0x7f0a000b;
        public static final int folder_cell_padding = 0x7f0a000e;
        public static final int folder_cell_spacing = 0x7f0a000d;
        public static final int folder_cell_width = 0x7f0a000c;
        public static final int folder_height = 0x7f0a0009;
        public static final int folder_width = 0x7f0a000a;
        public static final int home_camera_top_margin = 0x7f0a0048;
        public static final int home_feedback_bottom_margin = 0x7f0a0040;
        public static final int home_feedback_right_margin = 0x7f0a003f;
        public static final int home_pick_top_relative_margin = 0x7f0a0049;
        public static final int home_settings_bottom_margin = 0x7f0a003e;
        public static final int home_settings_left_margin = 0x7f0a003d;
        public static final int list_item_high = 0x7f0a0011;
        public static final int list_item_space = 0x7f0a0010;
        public static final int margin_1_share_page = 0x7f0a0043;
        public static final int margin_2_share_page = 0x7f0a0044;
        public static final int margin_3_share_page = 0x7f0a0045;
        public static final int message_bg_left_margin = 0x7f0a0033;
        public static final int message_bg_right_margin = 0x7f0a0034;
        public static final int message_list_bottom_margin = 0x7f0a0032;
        public static final int message_list_item_arrow_left_margin = 0x7f0a002d;
        public static final int message_list_item_content_top_margin = 0x7f0a002c;
        public static final int message_list_item_empty_text_size = 0x7f0a002e;
        public static final int message_list_item_font_size_author = 0x7f0a002a;
        public static final int message_list_item_font_size_refresh = 0x7f0a002b;
        public static final int message_list_item_padding_bottom = 0x7f0a0029;
        public static final int message_list_item_padding_left = 0x7f0a0026;
        public static final int message_list_item_padding_right = 0x7f0a0027;
        public static final int message_list_item_padding_top = 0x7f0a0028;
        public static final int message_list_left_margin = 0x7f0a002f;
        public static final int message_list_right_margin = 0x7f0a0030;
        public static final int message_list_top_margin = 0x7f0a0031;
        public static final int message_pulldown_default_header_height = 0x7f0a0036;
        public static final int message_title_bottom_margin = 0x7f0a0025;
        public static final int message_title_left_margin = 0x7f0a0022;
        public static final int message_title_right_margin = 0x7f0a0023;
        public static final int message_title_top_margin = 0x7f0a0024;
        public static final int message_toast_offset = 0x7f0a0035;
        public static final int msg_toast_height = 0x7f0a003a;
        public static final int mzx_start_ad_margin_bottom = 0x7f0a004f;
        public static final int mzx_start_ad_margin_left = 0x7f0a004e;
        public static final int mzx_start_feedback_margin_bottom_2_setting = 0x7f0a0052;
        public static final int mzx_start_logo_margin_top = 0x7f0a004d;
        public static final int mzx_start_new_margin_bottom = 0x7f0a0042;
        public static final int mzx_start_new_margin_left = 0x7f0a0041;
        public static final int mzx_start_photmakeup_margin_top_2_selfsnap = 0x7f0a004c;
        public static final int mzx_start_selfsnap_margin_right = 0x7f0a004a;
        public static final int mzx_start_selfsnap_margin_top = 0x7f0a004b;
        public static final int mzx_start_setting_margin_bottom = 0x7f0a0051;
        public static final int mzx_start_setting_margin_right = 0x7f0a0050;
        public static final int photogallery_title_size = 0x7f0a000f;
        public static final int selector_height = 0x7f0a003b;
        public static final int setting_hor_padding = 0x7f0a0012;
        public static final int single_selector_height = 0x7f0a003c;
        public static final int start_cosmeticcabinet_pos_margin_left = 0x7f0a001d;
        public static final int start_cosmeticcabinet_pos_margin_top = 0x7f0a001e;
        public static final int start_door_margin_right = 0x7f0a0020;
        public static final int start_door_margin_top = 0x7f0a001f;
        public static final int start_feedback_pos_margin_right = 0x7f0a001a;
        public static final int start_girl_margin_top = 0x7f0a0021;
        public static final int start_latest_news_margin_right = 0x7f0a0047;
        public static final int start_latest_news_margin_top = 0x7f0a0046;
        public static final int start_light_pos_margin_right = 0x7f0a0014;
        public static final int start_light_pos_margin_top = 0x7f0a0013;
        public static final int start_login_pos_margin_left = 0x7f0a0015;
        public static final int start_login_pos_margin_top = 0x7f0a0016;
        public static final int start_makeup_pos_margin_right = 0x7f0a0018;
        public static final int start_makeup_pos_margin_top = 0x7f0a0017;
        public static final int start_setup_pos_margin_left = 0x7f0a0019;
        public static final int start_treasurebox_pos_margin_right = 0x7f0a001c;
        public static final int start_treasurebox_pos_margin_top = 0x7f0a001b;
        public static final int text_bar = 0x7f0a0008;
        public static final int text_setting = 0x7f0a0004;
        public static final int text_style_group_btn = 0x7f0a0007;
        public static final int text_title = 0x7f0a0002;
        public static final int text_view_size = 0x7f0a0005;
        public static final int title_text_padding = 0x7f0a0001;
        public static final int title_tool_width = 0x7f0a0000;
        public static final int web_backword_margin_left = 0x7f0a0037;
        public static final int web_forword_margin_left = 0x7f0a0038;
        public static final int web_refresh_margin_right = 0x7f0a0039;
    }
    public static final class drawable {
        public static final int a = 0x7f020000;
        public static final int android = 0x7f020001;
        public static final int backgroud = 0x7f020147;
        public static final int bg_album_take_photo = 0x7f020002;
        public static final int bg_bottom_bar = 0x7f020003;
        public static final int bg_detect_panel = 0x7f020004;
        public static final int bg_dialog = 0x7f020005;
        public static final int bg_diy = 0x7f020006;
        public static final int bg_diy_normal = 0x7f020007;
        public static final int bg_diy_push = 0x7f020008;
        public static final int bg_face_selected = 0x7f020009;
        public static final int bg_key_point = 0x7f02000a;
        public static final int bg_key_point_push = 0x7f02000b;
        public static final int bg_message = 0x7f02000c;
        public static final int bg_pop_bar = 0x7f02000d;
        public static final int bg_scroll_bar = 0x7f02000e;
        public static final int bg_scroll_point = 0x7f02000f;
        public static final int bg_seek_bar = 0x7f020010;
        public static final int bg_selector_group = 0x7f020011;
        public static final int bg_selector_group_selected = 0x7f020012;
        public static final int bg_style = 0x7f020013;
        public static final int bg_style_selected = 0x7f020014;
        public static final int bg_template = 0x7f020015;
        public static final int bg_template_selected = 0x7f020016;
        public static final int bg_title_bar = 0x7f020017;
        public static final int bg_wheal_layor = 0x7f020018;
        public static final int btn_5 = 0x7f020019;
        public static final int btn_5_push = 0x7f02001a;
        public static final int btn_album = 0x7f02001b;
        public static final int btn_back = 0x7f02001c;
        public static final int btn_back_normal = 0x7f02001d;
        public static final int btn_back_push = 0x7f02001e;
        public static final int btn_camchange = 0x7f02001f;
        public static final int btn_camera = 0x7f020020;
        public static final int btn_camera1 = 0x7f020021;
        public static final int btn_camera1_push = 0x7f020022;
        public static final int btn_camera2 = 0x7f020023;
        public static final int btn_camera2_push = 0x7f020024;
        public static final int btn_cancel = 0x7f020025;
        public static final int btn_cancel_normal = 0x7f020026;
        public static final int btn_cancel_push = 0x7f020027;
        public static final int btn_check = 0x7f020028;
        public static final int btn_check_normal = 0x7f020029;
        public static final int btn_check_push = 0x7f02002a;
        public static final int btn_contrast = 0x7f02002b;
        public static final int btn_contrast_normal = 0x7f02002c;
        public static final int btn_contrast_push = 0x7f02002d;
        public static final int btn_dispose = 0x7f02002e;
        public static final int btn_notice = 0x7f02002f;
        public static final int btn_ok = 0x7f020030;
        public static final int btn_ok_normal = 0x7f020031;
        public static final int btn_ok_push = 0x7f020032;
        public static final int btn_redo = 0x7f020033;
        public static final int btn_redo_disable = 0x7f020034;
        public static final int btn_redo_normal = 0x7f020035;
        public static final int btn_redo_push = 0x7f020036;
        public static final int btn_save_share = 0x7f020037;
        public static final int btn_save_share_normal = 0x7f020038;
        public static final int btn_save_share_push = 0x7f020039;
        public static final int btn_slide_5 = 0x7f02003a;
        public static final int btn_title_right = 0x7f02003b;
        public static final int btn_undo = 0x7f02003c;
        public static final int btn_undo_disable = 0x7f02003d;
        public static final int btn_undo_normal = 0x7f02003e;
        public static final int btn_undo_push = 0x7f02003f;
        public static final int btn_update = 0x7f020040;
        public static final int btn_update_normal = 0x7f020041;
        public static final int btn_update_push = 0x7f020042;
        public static final int btn_warn = 0x7f020043;
        public static final int btn_web_backward = 0x7f020044;
        public static final int btn_web_forward = 0x7f020045;
        public static final int btn_web_refresh = 0x7f020046;
        public static final int btn_wheel = 0x7f020047;
        public static final int btn_wheel_normal = 0x7f020048;
        public static final int btn_wheel_push = 0x7f020049;
        public static final int camera_bg_countdown = 0x7f02004a;
        public static final int camera_btn_album = 0x7f02004b;
        public static final int camera_btn_album_push = 0x7f02004c;
        public static final int camera_btn_camchange = 0x7f02004d;
        public static final int camera_btn_camchange_push = 0x7f02004e;
        public static final int camera_btn_camera = 0x7f02004f;
        public static final int camera_btn_camera_push = 0x7f020050;
        public static final int camera_btn_flash_auto_push = 0x7f020051;
        public static final int camera_btn_flash_close_push = 0x7f020052;
        public static final int camera_btn_flash_open_push = 0x7f020053;
        public static final int camera_btn_flash_unfold = 0x7f020054;
        public static final int camera_face_follow = 0x7f020055;
        public static final int camera_fix_pic = 0x7f020056;
        public static final int camera_icon_camchange = 0x7f020057;
        public static final int camera_icon_countdown = 0x7f020058;
        public static final int camera_icon_flash_auto = 0x7f020059;
        public static final int camera_icon_flash_close = 0x7f02005a;
        public static final int camera_icon_flash_open = 0x7f02005b;
        public static final int camera_icon_general = 0x7f02005c;
        public static final int camera_icon_intellect = 0x7f02005d;
        public static final int camera_icon_screen_touch = 0x7f02005e;
        public static final int camera_screen_touch = 0x7f02005f;
        public static final int camera_screen_touch_push = 0x7f020060;
        public static final int camera_scrollbar = 0x7f020061;
        public static final int camera_shade_intellect = 0x7f020062;
        public static final int camera_shade_screenshot = 0x7f020063;
        public static final int common_background_pattern = 0x7f020064;
        public static final int detect_fold = 0x7f020065;
        public static final int detect_handler = 0x7f020066;
        public static final int detect_scan = 0x7f020067;
        public static final int detect_scan_text = 0x7f020068;
        public static final int detect_unfold = 0x7f020069;
        public static final int dot = 0x7f02006a;
        public static final int dot_focus = 0x7f02006b;
        public static final int dot_normal = 0x7f02006c;
        public static final int e_focus_box = 0x7f02006d;
        public static final int e_focus_fail_box = 0x7f02006e;
        public static final int e_focus_success_box = 0x7f02006f;
        public static final int example_model_pic = 0x7f020070;
        public static final int example_thumb_model = 0x7f020071;
        public static final int folder2_normal = 0x7f020072;
        public static final int folder2_pressed = 0x7f020073;
        public static final int folder2_selected = 0x7f020074;
        public static final int folder3_normal = 0x7f020075;
        public static final int folder3_pressed = 0x7f020076;
        public static final int folder3_selected = 0x7f020077;
        public static final int folder_normal = 0x7f020078;
        public static final int folder_pressed = 0x7f020079;
        public static final int folder_selected = 0x7f02007a;
        public static final int frame2_folder = 0x7f02007b;
        public static final int frame3_folder = 0x7f02007c;
        public static final int frame_folder = 0x7f02007d;
        public static final int frame_photo = 0x7f02007e;
        public static final int frame_photo_normal = 0x7f02007f;
        public static final int frame_photo_pressed = 0x7f020080;
        public static final int frame_photo_selected = 0x7f020081;
        public static final int home_bg = 0x7f020082;
        public static final int ic_album_take_photo = 0x7f020083;
        public static final int ic_album_take_photo_normal = 0x7f020084;
        public static final int ic_album_take_photo_push = 0x7f020085;
        public static final int ic_big_eye = 0x7f020086;
        public static final int ic_big_eye_normal = 0x7f020087;
        public static final int ic_big_eye_selected = 0x7f020088;
        public static final int ic_blush = 0x7f020089;
        public static final int ic_blush_normal = 0x7f02008a;
        public static final int ic_blush_selected = 0x7f02008b;
        public static final int ic_ccorrect = 0x7f02008c;
        public static final int ic_check_off = 0x7f02008d;
        public static final int ic_check_on = 0x7f02008e;
        public static final int ic_choose = 0x7f02008f;
        public static final int ic_clear = 0x7f020090;
        public static final int ic_color_eye = 0x7f020091;
        public static final int ic_color_overlay = 0x7f020092;
        public static final int ic_color_overlay_selected = 0x7f020093;
        public static final int ic_contacts = 0x7f020094;
        public static final int ic_contacts_normal = 0x7f020095;
        public static final int ic_contacts_selected = 0x7f020096;
        public static final int ic_dermabrasion = 0x7f020097;
        public static final int ic_dermabrasion_normal = 0x7f020098;
        public static final int ic_dermabrasion_selected = 0x7f020099;
        public static final int ic_email = 0x7f02009a;
        public static final int ic_error_mms_video_overlay = 0x7f02009b;
        public static final int ic_expand = 0x7f02009c;
        public static final int ic_eyedrop = 0x7f02009d;
        public static final int ic_eyedrop_normal = 0x7f02009e;
        public static final int ic_eyedrop_selected = 0x7f02009f;
        public static final int ic_eyeline = 0x7f0200a0;
        public static final int ic_eyeline_normal = 0x7f0200a1;
        public static final int ic_eyeline_selected = 0x7f0200a2;
        public static final int ic_eyeshadow = 0x7f0200a3;
        public static final int ic_eyeshadow_normal = 0x7f0200a4;
        public static final int ic_eyeshadow_selected = 0x7f0200a5;
        public static final int ic_fitface = 0x7f0200a6;
        public static final int ic_fitface_normal = 0x7f0200a7;
        public static final int ic_fitface_selected = 0x7f0200a8;
        public static final int ic_friends = 0x7f0200a9;
        public static final int ic_good = 0x7f0200aa;
        public static final int ic_indicator_bg = 0x7f0200ab;
        public static final int ic_launcher = 0x7f0200ac;
        public static final int ic_makeup = 0x7f0200ad;
        public static final int ic_makeup_disable = 0x7f0200ae;
        public static final int ic_makeup_flash = 0x7f0200af;
        public static final int ic_makeup_flash_normal = 0x7f0200b0;
        public static final int ic_makeup_flash_push = 0x7f0200b1;
        public static final int ic_makeup_group_1 = 0x7f0200b2;
        public static final int ic_makeup_group_1_normal = 0x7f0200b3;
        public static final int ic_makeup_group_1_selected = 0x7f0200b4;
        public static final int ic_makeup_group_2 = 0x7f0200b5;
        public static final int ic_makeup_group_2_normal = 0x7f0200b6;
        public static final int ic_makeup_group_2_selected = 0x7f0200b7;
        public static final int ic_makeup_group_3 = 0x7f0200b8;
        public static final int ic_makeup_group_3_normal = 0x7f0200b9;
        public static final int ic_makeup_group_3_selected = 0x7f0200ba;
        public static final int ic_makeup_normal = 0x7f0200bb;
        public static final int ic_makeup_push = 0x7f0200bc;
        public static final int ic_mascara = 0x7f0200bd;
        public static final int ic_mascara_normal = 0x7f0200be;
        public static final int ic_mascara_selected = 0x7f0200bf;
        public static final int ic_missing_thumbnail_picture = 0x7f0200c0;
        public static final int ic_missing_thumbnail_video = 0x7f0200c1;
        public static final int ic_more = 0x7f0200c2;
        public static final int ic_new = 0x7f0200c3;
        public static final int ic_nickname = 0x7f0200c4;
        public static final int ic_no_images = 0x7f0200c5;
        public static final int ic_normal = 0x7f0200c6;
        public static final int ic_nose = 0x7f0200c7;
        public static final int ic_nose_normal = 0x7f0200c8;
        public static final int ic_nose_selected = 0x7f0200c9;
        public static final int ic_overlay_camera = 0x7f0200ca;
        public static final int ic_overlay_folder = 0x7f0200cb;
        public static final int ic_overlay_video = 0x7f0200cc;
        public static final int ic_password = 0x7f0200cd;
        public static final int ic_pouch = 0x7f0200ce;
        public static final int ic_pouch_normal = 0x7f0200cf;
        public static final int ic_pouch_selected = 0x7f0200d0;
        public static final int ic_qq_s = 0x7f0200d1;
        public static final int ic_qzone = 0x7f0200d2;
        public static final int ic_qzone_s = 0x7f0200d3;
        public static final int ic_renren = 0x7f0200d4;
        public static final int ic_renren_s = 0x7f0200d5;
        public static final int ic_right_arrows = 0x7f0200d6;
        public static final int ic_rouge = 0x7f0200d7;
        public static final int ic_rouge_normal = 0x7f0200d8;
        public static final int ic_rouge_selected = 0x7f0200d9;
        public static final int ic_save_success = 0x7f0200da;
        public static final int ic_selected_flag = 0x7f0200db;
        public static final int ic_sina = 0x7f0200dc;
        public static final int ic_sina_s = 0x7f0200dd;
        public static final int ic_smile = 0x7f0200de;
        public static final int ic_smile_normal = 0x7f0200df;
        public static final int ic_smile_selected = 0x7f0200e0;
        public static final int ic_spots = 0x7f0200e1;
        public static final int ic_spots_normal = 0x7f0200e2;
        public static final int ic_spots_selected = 0x7f0200e3;
        public static final int ic_take_photo = 0x7f0200e4;
        public static final int ic_take_photo_normal = 0x7f0200e5;
        public static final int ic_take_photo_push = 0x7f0200e6;
        public static final int ic_teeth = 0x7f0200e7;
        public static final int ic_teeth_normal = 0x7f0200e8;
        public static final int ic_teeth_selected = 0x7f0200e9;
        public static final int ic_tencent = 0x7f0200ea;
        public static final int ic_tencent_s = 0x7f0200eb;
        public static final int ic_ver_line = 0x7f0200ec;
        public static final int ic_video_overlay = 0x7f0200ed;
        public static final int ic_warn = 0x7f0200ee;
        public static final int ic_warning = 0x7f0200ef;
        public static final int ic_weak = 0x7f0200f0;
        public static final int ic_weixin = 0x7f0200f1;
        public static final int ic_white = 0x7f0200f2;
        public static final int ic_white_normal = 0x7f0200f3;
        public static final int ic_white_selected = 0x7f0200f4;
        public static final int icon_ad = 0x7f0200f5;
        public static final int icon_cancel = 0x7f0200f6;
        public static final int icon_cancel_push = 0x7f0200f7;
        public static final int icon_feedback = 0x7f0200f8;
        public static final int icon_feedback_push = 0x7f0200f9;
        public static final int icon_setup = 0x7f0200fa;
        public static final int icon_setup_push = 0x7f0200fb;
        public static final int keypointcheck = 0x7f0200fc;
        public static final int keypointnormal = 0x7f0200fd;
        public static final int launch_camera_bottom = 0x7f0200fe;
        public static final int launch_camera_top = 0x7f0200ff;
        public static final int layout_bg = 0x7f020100;
        public static final int list_bottom = 0x7f020101;
        public static final int list_bottom_normal = 0x7f020102;
        public static final int list_bottom_press = 0x7f020103;
        public static final int list_mid = 0x7f020104;
        public static final int list_mid_normal = 0x7f020105;
        public static final int list_mid_press = 0x7f020106;
        public static final int list_single = 0x7f020107;
        public static final int list_single_normal = 0x7f020108;
        public static final int list_single_press = 0x7f020109;
        public static final int list_top = 0x7f02010a;
        public static final int list_top_normal = 0x7f02010b;
        public static final int list_top_press = 0x7f02010c;
        public static final int logo = 0x7f02010d;
        public static final int magnifier = 0x7f02010e;
        public static final int makeup_bg_level = 0x7f02010f;
        public static final int makeup_bg_level_point = 0x7f020110;
        public static final int makeup_bottom_bar = 0x7f020111;
        public static final int makeup_line = 0x7f020112;
        public static final int makeup_shade_bottom = 0x7f020113;
        public static final int makeup_shade_right = 0x7f020114;
        public static final int my_ad_bg = 0x7f020115;
        public static final int mzx_btn_feedback = 0x7f020116;
        public static final int mzx_btn_photomakeup = 0x7f020117;
        public static final int mzx_btn_selfsnap = 0x7f020118;
        public static final int mzx_btn_setting = 0x7f020119;
        public static final int news_bg = 0x7f02011a;
        public static final int news_topcurtain = 0x7f02011b;
        public static final int preview_bottom_bar = 0x7f02011c;
        public static final int pullview_selector = 0x7f02011d;
        public static final int sample0 = 0x7f02011e;
        public static final int sample1 = 0x7f02011f;
        public static final int sample2 = 0x7f020120;
        public static final int sample3 = 0x7f020121;
        public static final int screen_touch = 0x7f020122;
        public static final int set_btn_common = 0x7f020123;
        public static final int set_btn_common_disable = 0x7f020124;
        public static final int set_btn_common_push = 0x7f020125;
        public static final int set_btn_dispose = 0x7f020126;
        public static final int set_btn_dispose_push = 0x7f020127;
        public static final int setting_check_style = 0x7f020128;
        public static final int share_to_frame = 0x7f020129;
        public static final int slide_1 = 0x7f02012a;
        public static final int slide_2 = 0x7f02012b;
        public static final int slide_3 = 0x7f02012c;
        public static final int slide_4 = 0x7f02012d;
        public static final int text_5 = 0x7f02012e;
        public static final int text_about = 0x7f02012f;
        public static final int text_stroke = 0x7f020130;
        public static final int thum_icon = 0x7f020131;
        public static final int thumb_box = 0x7f020132;
        public static final int thumb_handle_drawable_close = 0x7f020133;
        public static final int thumb_handle_drawable_open = 0x7f020134;
        public static final int toast_border = 0x7f020135;
        public static final int transparent = 0x7f020146;
        public static final int vertical_seekbar_style = 0x7f020136;
        public static final int wap_backward = 0x7f020137;
        public static final int wap_backward_disable = 0x7f020138;
        public static final int wap_backward_push = 0x7f020139;
        public static final int wap_forward = 0x7f02013a;
        public static final int wap_forward_disable = 0x7f02013b;
        public static final int wap_forward_push = 0x7f02013c;
        public static final int wap_refresh = 0x7f02013d;
        public static final int wap_refresh_disable = 0x7f02013e;
        public static final int wap_refresh_push = 0x7f02013f;
        public static final int wheel_bar = 0x7f020140;
        public static final int wheel_bg = 0x7f020141;
        public static final int wheel_val = 0x7f020142;
        public static final int zoom_background = 0x7f020143;
        public static final int zoom_bar = 0x7f020144;
        public static final int zoom_thumb = 0x7f020145;
    }
    public static final class id {
        public static final int about_new = 0x7f080079;
        public static final int about_update = 0x7f08007a;
        public static final int about_version = 0x7f0800a4;
        public static final int about_welcome = 0x7f08007b;
        public static final int action_group = 0x7f0800fe;
        public static final int auto_fit = 0x7f080000;
        public static final int back_to_home = 0x7f0800fb;
        public static final int base_line = 0x7f08000a;
        public static final int bottom = 0x7f080004;
        public static final int btnUpdateCancel = 0x7f0800f2;
        public static final int btnUpdateOK = 0x7f0800f1;
        public static final int btn_action_bar_color = 0x7f0800a7;
        public static final int btn_action_bar_template = 0x7f0800a8;
        public static final int btn_back = 0x7f080007;
        public static final int btn_contrast = 0x7f0800b8;
        public static final int btn_feature_group = 0x7f0800aa;
        public static final int btn_home = 0x7f080008;
        public static final int btn_key_point = 0x7f0800df;
        public static final int btn_makeup = 0x7f0800ff;
        public static final int btn_makeup_flash = 0x7f0800e4;
        public static final int btn_selected_flag = 0x7f0800a6;
        public static final int btn_take_photo = 0x7f0800f9;
        public static final int btn_tips = 0x7f080100;
        public static final int btn_web_backward = 0x7f080129;
        public static final int btn_web_close = 0x7f080126;
        public static final int btn_web_forward = 0x7f08012a;
        public static final int btn_web_refresh = 0x7f08012b;
        public static final int camera_fix_back = 0x7f0800b3;
        public static final int camera_fix_confirm = 0x7f0800af;
        public static final int camera_fix_preview = 0x7f0800ad;
        public static final int camera_fix_question = 0x7f0800b0;
        public static final int camera_fix_review = 0x7f0800ae;
        public static final int camera_fix_right = 0x7f0800b1;
        public static final int camera_fix_start = 0x7f0800b4;
        public static final int camera_fix_wrong = 0x7f0800b2;
        public static final int chkSettingAutoSave = 0x7f080109;
        public static final int color_group = 0x7f0800b5;
        public static final int color_page_indicator = 0x7f0800b7;
        public static final int color_selector = 0x7f0800b6;
        public static final int content = 0x7f0800c3;
        public static final int count = 0x7f080125;
        public static final int detect_face_btn_back_to_home = 0x7f080082;
        public static final int detect_face_btn_cancel = 0x7f0800c2;
        public static final int detect_face_btn_entry_makeuproom = 0x7f080081;
        public static final int detect_face_btn_reselect = 0x7f080080;
        public static final int detect_face_hanlder = 0x7f080088;
        public static final int detect_face_hanlder_container = 0x7f080089;
        public static final int detect_face_hanlder_fold = 0x7f08008a;
        public static final int detect_face_hanlder_icon = 0x7f08008b;
        public static final int detect_face_hanlder_tip = 0x7f08008c;
        public static final int detect_face_image_mask = 0x7f080085;
        public static final int detect_face_image_scan = 0x7f080086;
        public static final int detect_face_no_face = 0x7f080090;
        public static final int detect_face_no_network = 0x7f080091;
        public static final int detect_face_panel = 0x7f080087;
        public static final int detect_face_pic_blur = 0x7f080092;
        public static final int detect_face_progressbar = 0x7f080083;
        public static final int detect_face_progressbar_layer = 0x7f080084;
        public static final int detect_face_select_bitmap = 0x7f08008e;
        public static final int detect_face_select_face_text = 0x7f08008d;
        public static final int detect_face_select_frame = 0x7f08008f;
        public static final int detect_face_self_timer = 0x7f080094;
        public static final int detect_face_too_far = 0x7f080093;
        public static final int detect_face_view = 0x7f08007f;
        public static final int diy_bar = 0x7f0800e3;
        public static final int face = 0x7f0800e7;
        public static final int face_bar_item = 0x7f080095;
        public static final int face_beatify_bar = 0x7f0800ba;
        public static final int faceview = 0x7f08007e;
        public static final int fb_adjust_bar = 0x7f0800bb;
        public static final int fb_adjust_bg = 0x7f0800bf;
        public static final int fb_adjust_btn = 0x7f0800c0;
        public static final int fb_adjust_center = 0x7f0800bd;
        public static final int fb_adjust_left = 0x7f0800bc;
        public static final int fb_adjust_right = 0x7f0800be;
        public static final int fb_btn_cancel = 0x7f0800b9;
        public static final int fb_btn_ok = 0x7f0800c1;
        public static final int feature_action_bar = 0x7f0800e5;
        public static final int feedback_content = 0x7f080077;
        public static final int feedback_email = 0x7f080078;
        public static final int feedback_send = 0x7f080076;
        public static final int finish = 0x7f0800d1;
        public static final int flWebGroup = 0x7f080128;
        public static final int forget_password = 0x7f08005b;
        public static final int forget_password_send = 0x7f08005a;
        public static final int forget_password_title = 0x7f080059;
        public static final int friends = 0x7f080103;
        public static final int grid = 0x7f0800f3;
        public static final int gridlist = 0x7f0800f7;
        public static final int guide = 0x7f0800c5;
        public static final int handle = 0x7f0800c4;
        public static final int help1 = 0x7f0800ed;
        public static final int help2 = 0x7f0800ee;
        public static final int help_mask = 0x7f0800ec;
        public static final int horizontal = 0x7f080001;
        public static final int ibtnFeedback = 0x7f080121;
        public static final int ibtnPhotoMakeup = 0x7f08011f;
        public static final int ibtnSelfsnap = 0x7f08011e;
        public static final int ibtnSetting = 0x7f080120;
        public static final int image_auto_save = 0x7f0800fc;
        public static final int info_account = 0x7f08003a;
        public static final int info_account_del = 0x7f08003b;
        public static final int info_account_layout = 0x7f080038;
        public static final int info_account_title = 0x7f080039;
        public static final int info_birth = 0x7f080043;
        public static final int info_birth_del = 0x7f080044;
        public static final int info_birth_title = 0x7f080042;
        public static final int info_confirm = 0x7f080050;
        public static final int info_location = 0x7f080046;
        public static final int info_location_del = 0x7f080047;
        public static final int info_location_title = 0x7f080045;
        public static final int info_logout = 0x7f08004f;
        public static final int info_mobile = 0x7f080049;
        public static final int info_mobile_del = 0x7f08004a;
        public static final int info_mobile_title = 0x7f080048;
        public static final int info_nickname = 0x7f08003d;
        public static final int info_nickname_del = 0x7f08003e;
        public static final int info_nickname_title = 0x7f08003c;
        public static final int info_qq = 0x7f08004c;
        public static final int info_qq_del = 0x7f08004d;
        public static final int info_qq_title = 0x7f08004b;
        public static final int info_root = 0x7f080037;
        public static final int info_sex = 0x7f080040;
        public static final int info_sex_del = 0x7f080041;
        public static final int info_sex_title = 0x7f08003f;
        public static final int info_update_password = 0x7f08004e;
        public static final int ivAboutArrow = 0x7f08010c;
        public static final int ivAboutLogo = 0x7f0800a3;
        public static final int ivAboutNew = 0x7f0800a5;
        public static final int ivAd = 0x7f080122;
        public static final int ivLogo = 0x7f08011d;
        public static final int ivSettingNew = 0x7f08010d;
        public static final int ivStartNew = 0x7f080123;
        public static final int key_point_bar = 0x7f0800e6;
        public static final int launcherSlider = 0x7f0800c9;
        public static final int launcher_left = 0x7f08000b;
        public static final int launcher_right = 0x7f08000c;
        public static final int layout = 0x7f0800cb;
        public static final int layout_key_point = 0x7f0800de;
        public static final int layout_take_photo = 0x7f0800f8;
        public static final int left = 0x7f080005;
        public static final int left_eye = 0x7f0800e8;
        public static final int llLaunchBackground = 0x7f0800ca;
        public static final int llStartBackground = 0x7f08011c;
        public static final int llUpdateText = 0x7f0800f0;
        public static final int main_layout = 0x7f0800cc;
        public static final int more = 0x7f080107;
        public static final int mouth = 0x7f0800eb;
        public static final int msg_auto_save = 0x7f0800fd;
        public static final int no_images = 0x7f0800f4;
        public static final int no_pictures_image = 0x7f0800f5;
        public static final int nose = 0x7f0800ea;
        public static final int qzone = 0x7f080104;
        public static final int redo = 0x7f0800cf;
        public static final int register_commit = 0x7f08002a;
        public static final int register_email = 0x7f08002b;
        public static final int register_email_del = 0x7f08002d;
        public static final int register_email_prompt = 0x7f08002e;
        public static final int register_email_title = 0x7f08002c;
        public static final int register_nickname = 0x7f08002f;
        public static final int register_nickname_del = 0x7f080031;
        public static final int register_nickname_prompt = 0x7f080032;
        public static final int register_nickname_title = 0x7f080030;
        public static final int register_password = 0x7f080033;
        public static final int register_password_del = 0x7f080035;
        public static final int register_password_prompt = 0x7f080036;
        public static final int register_password_title = 0x7f080034;
        public static final int renren = 0x7f080106;
        public static final int right = 0x7f080006;
        public static final int right_eye = 0x7f0800e9;
        public static final int rlLaunch = 0x7f0800c8;
        public static final int sava_sharw_main_layout = 0x7f0800fa;
        public static final int save_share = 0x7f0800d0;
        public static final int save_share_cancel_btn = 0x7f0800a2;
        public static final int save_share_detail = 0x7f08009a;
        public static final int save_share_home_btn = 0x7f080096;
        public static final int save_share_mail_btn = 0x7f0800a1;
        public static final int save_share_menu = 0x7f08009b;
        public static final int save_share_qzone_btn = 0x7f08009e;
        public static final int save_share_renren_btn = 0x7f08009f;
        public static final int save_share_sava_btn = 0x7f080097;
        public static final int save_share_share_btn = 0x7f080098;
        public static final int save_share_sina_btn = 0x7f08009c;
        public static final int save_share_tencent_btn = 0x7f08009d;
        public static final int save_share_thumb = 0x7f080099;
        public static final int save_share_weixin_btn = 0x7f0800a0;
        public static final int scroll_bar = 0x7f0800e0;
        public static final int seek_bar = 0x7f0800e2;
        public static final int seek_pos = 0x7f0800e1;
        public static final int setting_about = 0x7f080019;
        public static final int setting_camera_fix = 0x7f08001a;
        public static final int setting_feedback = 0x7f080018;
        public static final int setting_judge = 0x7f080016;
        public static final int setting_login = 0x7f080012;
        public static final int setting_offical_weibo = 0x7f080017;
        public static final int setting_save = 0x7f080108;
        public static final int setting_sns_bind = 0x7f080015;
        public static final int setting_user_info = 0x7f080013;
        public static final int setting_user_name = 0x7f080014;
        public static final int share_to_send_btn = 0x7f08010e;
        public static final int shareto_edit = 0x7f080110;
        public static final int shareto_edit_bg = 0x7f08010f;
        public static final int shareto_edit_clear = 0x7f080111;
        public static final int shareto_qzone_btn = 0x7f080118;
        public static final int shareto_qzone_check = 0x7f080119;
        public static final int shareto_renren_btn = 0x7f08011a;
        public static final int shareto_renren_check = 0x7f08011b;
        public static final int shareto_sina_btn = 0x7f080114;
        public static final int shareto_sina_check = 0x7f080115;
        public static final int shareto_tencent_btn = 0x7f080116;
        public static final int shareto_tencent_check = 0x7f080117;
        public static final int shareto_text_count = 0x7f080113;
        public static final int shareto_thumb = 0x7f080112;
        public static final int signin_email = 0x7f08001b;
        public static final int signin_email_del = 0x7f08001d;
        public static final int signin_email_title = 0x7f08001c;
        public static final int signin_forget_password = 0x7f080023;
        public static final int signin_login_btn = 0x7f080021;
        public static final int signin_new = 0x7f080022;
        public static final int signin_password = 0x7f08001e;
        public static final int signin_password_del = 0x7f080020;
        public static final int signin_password_title = 0x7f08001f;
        public static final int signin_qq_bind = 0x7f080029;
        public static final int signin_renren_bind = 0x7f080028;
        public static final int signin_sina_bind = 0x7f080027;
        public static final int signin_with_qq = 0x7f080026;
        public static final int signin_with_renren = 0x7f080025;
        public static final int signin_with_sina = 0x7f080024;
        public static final int sina = 0x7f080101;
        public static final int sns_nickname = 0x7f080065;
        public static final int sns_qzone_bind = 0x7f080071;
        public static final int sns_qzone_icon = 0x7f08006e;
        public static final int sns_qzone_name = 0x7f080070;
        public static final int sns_qzone_text = 0x7f08006f;
        public static final int sns_renren_bind = 0x7f080075;
        public static final int sns_renren_icon = 0x7f080072;
        public static final int sns_renren_name = 0x7f080074;
        public static final int sns_renren_text = 0x7f080073;
        public static final int sns_sina_bind = 0x7f080069;
        public static final int sns_sina_icon = 0x7f080066;
        public static final int sns_sina_name = 0x7f080068;
        public static final int sns_sina_text = 0x7f080067;
        public static final int sns_tencent_bind = 0x7f08006d;
        public static final int sns_tencent_icon = 0x7f08006a;
        public static final int sns_tencent_name = 0x7f08006c;
        public static final int sns_tencent_text = 0x7f08006b;
        public static final int start_camera = 0x7f08000d;
        public static final int start_feedback = 0x7f080010;
        public static final int start_message = 0x7f080011;
        public static final int start_photo = 0x7f08000e;
        public static final int start_setting = 0x7f08000f;
        public static final int style_name = 0x7f0800ac;
        public static final int style_sample = 0x7f0800ab;
        public static final int submit_bar = 0x7f0800d2;
        public static final int submit_bar_cancel = 0x7f0800d3;
        public static final int submit_bar_ok = 0x7f0800d8;
        public static final int submit_bar_redo = 0x7f0800d6;
        public static final int submit_bar_title = 0x7f0800d7;
        public static final int submit_bar_undo = 0x7f0800d5;
        public static final int submit_bar_undo_redo = 0x7f0800d4;
        public static final int templates = 0x7f080124;
        public static final int tencent = 0x7f080105;
        public static final int thumb = 0x7f0800da;
        public static final int thumb_content = 0x7f0800db;
        public static final int thumb_handle = 0x7f0800dc;
        public static final int thumb_view = 0x7f0800dd;
        public static final int thumbnail = 0x7f0800f6;
        public static final int tip1 = 0x7f0800c6;
        public static final int tip2 = 0x7f0800c7;
        public static final int title = 0x7f080009;
        public static final int top = 0x7f080003;
        public static final int tvMZXBack = 0x7f0800a9;
        public static final int tvSettingAbout = 0x7f08010b;
        public static final int tvSettingWeibo = 0x7f08010a;
        public static final int tvUpdateTitle = 0x7f0800ef;
        public static final int undo = 0x7f0800ce;
        public static final int undo_redo = 0x7f0800cd;
        public static final int update_password_confirm = 0x7f08005c;
        public static final int update_password_new = 0x7f080061;
        public static final int update_password_new_del = 0x7f080063;
        public static final int update_password_new_prompt = 0x7f080064;
        public static final int update_password_new_title = 0x7f080062;
        public static final int update_password_old = 0x7f08005d;
        public static final int update_password_old_del = 0x7f08005f;
        public static final int update_password_old_prompt = 0x7f080060;
        public static final int update_password_old_title = 0x7f08005e;
        public static final int vertical = 0x7f080002;
        public static final int webViewMessage = 0x7f080127;
        public static final int weibo = 0x7f08007d;
        public static final int weixin = 0x7f080102;
        public static final int welcome_viewpage = 0x7f08007c;
        public static final int wheel_cancel = 0x7f080058;
        public static final int wheel_city = 0x7f080056;
        public static final int wheel_confirm = 0x7f080057;
        public static final int wheel_day = 0x7f080054;
        public static final int wheel_month = 0x7f080053;
        public static final int wheel_sex = 0x7f080051;
        public static final int wheel_state = 0x7f080055;
        public static final int wheel_year = 0x7f080052;
        public static final int workspace = 0x7f0800d9;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int btn_actionbar_color = 0x7f030001;
        public static final int btn_actionbar_template = 0x7f030002;
        public static final int btn_back = 0x7f030003;
        public static final int btn_feature_group = 0x7f030004;
        public static final int btn_home = 0x7f030005;
        public static final int btn_selector_color = 0x7f030006;
        public static final int btn_selector_group = 0x7f030007;
        public static final int btn_style_sample = 0x7f030008;
        public static final int btn_template = 0x7f030009;
        public static final int camera_fix = 0x7f03000a;
        public static final int camera_fix_dialog = 0x7f03000b;
        public static final int color_bar = 0x7f03000c;
        public static final int color_cell_layout = 0x7f03000d;
        public static final int dot = 0x7f03000e;
        public static final int face_beautify = 0x7f03000f;
        public static final int facedetect = 0x7f030010;
        public static final int feature_bar = 0x7f030011;
        public static final int feature_cell_layout = 0x7f030012;
        public static final int feedback = 0x7f030013;
        public static final int forget_password = 0x7f030014;
        public static final int guide = 0x7f030015;
        public static final int image_face = 0x7f030016;
        public static final int launch = 0x7f030017;
        public static final int launch_no_slide = 0x7f030018;
        public static final int line_feature_group = 0x7f030019;
        public static final int main = 0x7f03001a;
        public static final int message_toast = 0x7f03001b;
        public static final int my_alertdialog_layout = 0x7f03001c;
        public static final int personal_info = 0x7f03001d;
        public static final int photo_gallery = 0x7f03001e;
        public static final int photo_picker_item = 0x7f03001f;
        public static final int photopicker = 0x7f030020;
        public static final int register = 0x7f030021;
        public static final int sava_share = 0x7f030022;
        public static final int separate_line = 0x7f030023;
        public static final int setting = 0x7f030024;
        public static final int share_to = 0x7f030025;
        public static final int sign_in = 0x7f030026;
        public static final int sns_setting = 0x7f030027;
        public static final int start_activity = 0x7f030028;
        public static final int template_bar = 0x7f030029;
        public static final int text_item = 0x7f03002a;
        public static final int title_bar = 0x7f03002b;
        public static final int title_bar_home = 0x7f03002c;
        public static final int update_password = 0x7f03002d;
        public static final int web_activity = 0x7f03002e;
        public static final int wheel_birth = 0x7f03002f;
        public static final int wheel_location = 0x7f030030;
        public static final int wheel_sex = 0x7f030031;
    }
    public static final class raw {
        public static final int cam_focus = 0x7f050000;
        public static final int cam_timer = 0x7f050001;
        public static final int example = 0x7f050002;
        public static final int gmid = 0x7f050003;
        public static final int main_bg_bee_1 = 0x7f050004;
        public static final int main_bg_bee_2 = 0x7f050005;
        public static final int p_aqbmz = 0x7f050006;
        public static final int p_aswxz = 0x7f050007;
        public static final int p_awryx = 0x7f050008;
        public static final int p_fnmt = 0x7f050009;
        public static final int p_fsyq = 0x7f05000a;
        public static final int p_high = 0x7f05000b;
        public static final int p_hprq = 0x7f05000c;
        public static final int p_jsml = 0x7f05000d;
        public static final int p_jyth = 0x7f05000e;
        public static final int p_low = 0x7f05000f;
        public static final int p_lsmry = 0x7f050010;
        public static final int p_lyqh = 0x7f050011;
        public static final int p_mfxhz = 0x7f050012;
        public static final int p_mhms = 0x7f050013;
        public static final int p_mid = 0x7f050014;
        public static final int p_mmdy = 0x7f050015;
        public static final int p_mtycz = 0x7f050016;
        public static final int p_organic = 0x7f050017;
        public static final int p_qpxjl = 0x7f050018;
        public static final int p_qzqsn = 0x7f050019;
        public static final int p_rmcg = 0x7f05001a;
        public static final int p_rqhc = 0x7f05001b;
        public static final int p_tggift = 0x7f05001c;
        public static final int p_tyyzz = 0x7f05001d;
        public static final int p_tzsg = 0x7f05001e;
        public static final int p_xcyqz = 0x7f05001f;
        public static final int p_xjmyz = 0x7f050020;
        public static final int p_xwzw = 0x7f050021;
        public static final int p_yrqkl = 0x7f050022;
        public static final int p_yymwz = 0x7f050023;
        public static final int provincesandcities = 0x7f050024;
        public static final int sample0 = 0x7f050025;
        public static final int sample1 = 0x7f050026;
        public static final int sample2 = 0x7f050027;
        public static final int sample3 = 0x7f050028;
        public static final int switch_back = 0x7f050029;
        public static final int switch_mode = 0x7f05002a;
        public static final int template_dir = 0x7f05002b;
    }
    public static final class string {
        public static final int about = 0x7f06008d;
        public static final int about_update = 0x7f06008f;
        public static final int about_version = 0x7f06008e;
        public static final int about_welcome = 0x7f060090;
        public static final int adjust_key_point_tip = 0x7f06001b;
        public static final int albums = 0x7f0600f7;
        public static final int app_name = 0x7f060000;
        public static final int back = 0x7f06000f;
        public static final int camera_fix_content1 = 0x7f06003c;
        public static final int camera_fix_content2 = 0x7f06003d;
        public static final int camera_fix_right = 0x7f060041;
        public static final int camera_fix_start = 0x7f06003e;
        public static final int camera_fix_success = 0x7f060043;
        public static final int camera_fix_title = 0x7f06003b;
        public static final int camera_fix_wrong = 0x7f060042;
        public static final int camera_images = 0x7f06002b;
        public static final int capture_fix_question = 0x7f060040;
        public static final int contrast = 0x7f060017;
        public static final int detect_error = 0x7f0600f9;
        public static final int diy_close = 0x7f060020;
        public static final int diy_open = 0x7f06001f;
        public static final int err_account_already_exist = 0x7f0600b5;
        public static final int err_account_no_exist = 0x7f0600b4;
        public static final int err_account_or_password = 0x7f0600b6;
        public static final int err_network = 0x7f0600b7;
        public static final int err_no_sdcard = 0x7f0600b8;
        public static final int err_time_out = 0x7f0600b9;
        public static final int face = 0x7f060021;
        public static final int face_beautify = 0x7f060014;
        public static final int face_detect_back_confirm = 0x7f06009b;
        public static final int face_detect_back_to_home = 0x7f06009a;
        public static final int face_detect_begin_mz = 0x7f060099;
        public static final int face_detect_entry_makeuproom = 0x7f060098;
        public static final int face_detect_open_failed = 0x7f0600a8;
        public static final int face_detect_panel_no_face = 0x7f06009e;
        public static final int face_detect_panel_no_face_detail1 = 0x7f06009f;
        public static final int face_detect_panel_no_face_detail2 = 0x7f0600a0;
        public static final int face_detect_panel_no_network = 0x7f0600a1;
        public static final int face_detect_panel_no_network_detail = 0x7f0600a2;
        public static final int face_detect_panel_pic_blur = 0x7f0600a3;
        public static final int face_detect_panel_pic_blur_detail1 = 0x7f0600a4;
        public static final int face_detect_panel_pic_blur_detail2 = 0x7f0600a5;
        public static final int face_detect_panel_self_timer = 0x7f0600a7;
        public static final int face_detect_panel_too_far = 0x7f0600a6;
        public static final int face_detect_process = 0x7f06009c;
        public static final int face_detect_reselect = 0x7f060096;
        public static final int face_detect_reshoot = 0x7f060097;
        public static final int face_detect_select_tip = 0x7f06009d;
        public static final int face_detect_title = 0x7f060095;
        public static final int feedback = 0x7f060087;
        public static final int feedback_content_hint = 0x7f060089;
        public static final int feedback_email_hint = 0x7f06008a;
        public static final int feedback_send = 0x7f060088;
        public static final int feedback_success = 0x7f06008b;
        public static final int feedback_title = 0x7f06008c;
        public static final int finish = 0x7f060013;
        public static final int forget_password = 0x7f060070;
        public static final int forget_password_email = 0x7f060072;
        public static final int forget_password_hint = 0x7f060073;
        public static final int forget_password_send = 0x7f060071;
        public static final int forget_password_tip = 0x7f060074;
        public static final int format_day = 0x7f060068;
        public static final int format_month = 0x7f060067;
        public static final int format_year = 0x7f060066;
        public static final int gallery = 0x7f060016;
        public static final int ids_auto_toast_mode = 0x7f060005;
        public static final int ids_btn_close = 0x7f060001;
        public static final int ids_btn_shot_mode_auto = 0x7f060009;
        public static final int ids_btn_shot_mode_smart = 0x7f060008;
        public static final int ids_btn_shot_mode_timer = 0x7f06000a;
        public static final int ids_common_sdcard_not_ready = 0x7f06000e;
        public static final int ids_selfportrait_capture_tip = 0x7f060002;
        public static final int ids_selfportrait_toast_mode = 0x7f060003;
        public static final int ids_timer_1s = 0x7f06000b;
        public static final int ids_timer_2s = 0x7f06000c;
        public static final int ids_timer_3s = 0x7f06000d;
        public static final int ids_timer_toast_mode = 0x7f060004;
        public static final int ids_touch_shot_off = 0x7f060007;
        public static final int ids_touch_shot_on = 0x7f060006;
        public static final int info = 0x7f060059;
        public static final int info_account = 0x7f06005a;
        public static final int info_birth = 0x7f06005d;
        public static final int info_confirm = 0x7f060063;
        public static final int info_female = 0x7f060065;
        public static final int info_location = 0x7f06005e;
        public static final int info_logout = 0x7f060062;
        public static final int info_male = 0x7f060064;
        public static final int info_mobile = 0x7f06005f;
        public static final int info_nickname = 0x7f06005b;
        public static final int info_qq = 0x7f060060;
        public static final int info_sex = 0x7f06005c;
        public static final int info_update_dialog = 0x7f06006d;
        public static final int info_update_password = 0x7f060061;
        public static final int info_update_success = 0x7f06006c;
        public static final int info_warn_mobile = 0x7f060069;
        public static final int info_warn_nick = 0x7f06006b;
        public static final int info_warn_qq = 0x7f06006a;
        public static final int left_eye = 0x7f060022;
        public static final int loading = 0x7f060027;
        public static final int main_title = 0x7f060015;
        public static final int mainpage = 0x7f060010;
        public static final int minute_adjustment = 0x7f0600f8;
        public static final int more_clear_with_sharing = 0x7f0600ef;
        public static final int mouth = 0x7f060025;
        public static final int msg_dialog_clear_cancel = 0x7f0600ca;
        public static final int msg_dialog_clear_ok = 0x7f0600c9;
        public static final int msg_dialog_clear_text = 0x7f0600c8;
        public static final int msg_dialog_clear_title = 0x7f0600c7;
        public static final int msg_notification_new_default_message = 0x7f0600bf;
        public static final int msg_notification_new_message = 0x7f0600c0;
        public static final int msg_notification_no_message = 0x7f0600cc;
        public static final int msg_notification_title = 0x7f0600be;
        public static final int msg_pulldown_empty = 0x7f0600bd;
        public static final int msg_pulldown_header_load = 0x7f0600bb;
        public static final int msg_pulldown_header_updateat = 0x7f0600bc;
        public static final int msg_pulldown_more = 0x7f0600ba;
        public static final int msg_pulldown_msg_header_refresh_pull = 0x7f0600c4;
        public static final int msg_pulldown_msg_header_refresh_up = 0x7f0600c5;
        public static final int msg_pulldown_msg_refresh_time_day = 0x7f0600c3;
        public static final int msg_pulldown_msg_refresh_time_hour = 0x7f0600c2;
        public static final int msg_pulldown_msg_refresh_time_minute = 0x7f0600c1;
        public static final int msg_pulldown_title_clear = 0x7f0600c6;
        public static final int msg_title = 0x7f0600d0;
        public static final int next = 0x7f060012;
        public static final int no_images = 0x7f060026;
        public static final int normal = 0x7f06001d;
        public static final int nose = 0x7f060024;
        public static final int not_enough_space = 0x7f06002a;
        public static final int place_unknown = 0x7f06002d;
        public static final int please_check_email = 0x7f0600b3;
        public static final int please_input_email = 0x7f0600b2;
        public static final int preview_fix_question = 0x7f06003f;
        public static final int processing = 0x7f060018;
        public static final int register = 0x7f06004c;
        public static final int register_email = 0x7f06004d;
        public static final int register_email_hint = 0x7f06004e;
        public static final int register_invalid_email = 0x7f060053;
        public static final int register_nickname = 0x7f06004f;
        public static final int register_nickname_hint = 0x7f060050;
        public static final int register_ok = 0x7f060058;
        public static final int register_password = 0x7f060051;
        public static final int register_password_hint = 0x7f060052;
        public static final int register_short_nick = 0x7f060054;
        public static final int register_short_password = 0x7f060056;
        public static final int register_space_password = 0x7f060057;
        public static final int register_special_nick = 0x7f060055;
        public static final int right_eye = 0x7f060023;
        public static final int sample_images = 0x7f06002c;
        public static final int save_and_share = 0x7f0600ec;
        public static final int save_share = 0x7f060011;
        public static final int save_share_back_dialog = 0x7f0600b0;
        public static final int save_share_cancel = 0x7f0600da;
        public static final int save_share_content = 0x7f0600ac;
        public static final int save_share_content2 = 0x7f0600ad;
        public static final int save_share_content3 = 0x7f0600ae;
        public static final int save_share_email_chooser = 0x7f0600dd;
        public static final int save_share_has_saved = 0x7f0600aa;
        public static final int save_share_mail = 0x7f0600d9;
        public static final int save_share_no_sdcard = 0x7f0600b1;
        public static final int save_share_qzone = 0x7f0600d6;
        public static final int save_share_renren = 0x7f0600d7;
        public static final int save_share_save = 0x7f0600a9;
        public static final int save_share_share = 0x7f0600ab;
        public static final int save_share_sina = 0x7f0600d4;
        public static final int save_share_tencent = 0x7f0600d5;
        public static final int save_share_title = 0x7f0600af;
        public static final int save_share_weixin = 0x7f0600d8;
        public static final int save_share_weixin_err_auth_denied = 0x7f0600e1;
        public static final int save_share_weixin_err_ok = 0x7f0600df;
        public static final int save_share_weixin_err_user_cancel = 0x7f0600e0;
        public static final int save_share_weixin_install = 0x7f0600db;
        public static final int save_share_weixin_timeline_not_support = 0x7f0600de;
        public static final int save_share_weixin_version = 0x7f0600dc;
        public static final int save_success = 0x7f06001a;
        public static final int saved_to_system_album = 0x7f0600ee;
        public static final int saving_to_system_album = 0x7f0600ed;
        public static final int select_photos = 0x7f060028;
        public static final int setting = 0x7f06002e;
        public static final int setting_about = 0x7f060036;
        public static final int setting_camera_fix = 0x7f06003a;
        public static final int setting_feedback = 0x7f060035;
        public static final int setting_home = 0x7f06002f;
        public static final int setting_judge = 0x7f060033;
        public static final int setting_login = 0x7f060030;
        public static final int setting_offical = 0x7f060038;
        public static final int setting_save = 0x7f060039;
        public static final int setting_sns_bind = 0x7f060032;
        public static final int setting_user_info = 0x7f060031;
        public static final int setting_weibo = 0x7f060037;
        public static final int setting_weibo1 = 0x7f060034;
        public static final int share_to_friends = 0x7f0600f2;
        public static final int share_to_more = 0x7f0600f6;
        public static final int share_to_qzone = 0x7f0600f3;
        public static final int share_to_renren = 0x7f0600f5;
        public static final int share_to_sina_weibo = 0x7f0600f0;
        public static final int share_to_tencent_weibo = 0x7f0600f4;
        public static final int share_to_weixin = 0x7f0600f1;
        public static final int shareto_hint = 0x7f0600e4;
        public static final int shareto_send = 0x7f0600e3;
        public static final int shareto_shareto = 0x7f0600e6;
        public static final int shareto_success = 0x7f0600e8;
        public static final int shareto_text_count = 0x7f0600e5;
        public static final int shareto_title = 0x7f0600e2;
        public static final int sharing = 0x7f0600e7;
        public static final int signin = 0x7f060044;
        public static final int signin_email = 0x7f060045;
        public static final int signin_email_hint = 0x7f060046;
        public static final int signin_forget = 0x7f06004a;
        public static final int signin_new = 0x7f060049;
        public static final int signin_others = 0x7f06004b;
        public static final int signin_password = 0x7f060047;
        public static final int signin_password_hint = 0x7f060048;
        public static final int sns = 0x7f06007f;
        public static final int sns_bind = 0x7f060085;
        public static final int sns_name = 0x7f060084;
        public static final int sns_qzone = 0x7f060082;
        public static final int sns_renren = 0x7f060083;
        public static final int sns_sina = 0x7f060080;
        public static final int sns_tencent = 0x7f060081;
        public static final int sns_unbind = 0x7f060086;
        public static final int stareto_failed = 0x7f0600e9;
        public static final int start_download = 0x7f0600fb;
        public static final int start_page_back_confirm = 0x7f0600eb;
        public static final int strong = 0x7f06001e;
        public static final int submit_exit_edit = 0x7f060019;
        public static final int tip_undo = 0x7f0600fa;
        public static final int unnamed = 0x7f060093;
        public static final int untagged = 0x7f060094;
        public static final int update_btn_cancel = 0x7f0600cf;
        public static final int update_btn_ok = 0x7f0600ce;
        public static final int update_is_new_version = 0x7f0600ea;
        public static final int update_notif_event_content = 0x7f0600d3;
        public static final int update_notif_event_title = 0x7f0600d2;
        public static final int update_notif_title = 0x7f0600d1;
        public static final int update_password = 0x7f060075;
        public static final int update_password_confirm = 0x7f06007a;
        public static final int update_password_failed = 0x7f06007c;
        public static final int update_password_new = 0x7f060078;
        public static final int update_password_new_hint = 0x7f060079;
        public static final int update_password_old = 0x7f060076;
        public static final int update_password_old_hint = 0x7f060077;
        public static final int update_password_short_new_password = 0x7f06007d;
        public static final int update_password_space_new_password = 0x7f06007e;
        public static final int update_password_success = 0x7f06007b;
        public static final int update_title = 0x7f0600cd;
        public static final int wait_scanning = 0x7f060029;
        public static final int weak = 0x7f06001c;
        public static final int web_close = 0x7f0600cb;
        public static final int weibo = 0x7f060091;
        public static final int weibo_close = 0x7f060092;
        public static final int wheel_cancel = 0x7f06006e;
        public static final int wheel_confirm = 0x7f06006f;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int bottom_bar = 0x7f0b0009;
        public static final int bottom_bar_text = 0x7f0b000c;
        public static final int dialog = 0x7f0b000f;
        public static final int folder_title = 0x7f0b0002;
        public static final int gallery = 0x7f0b0003;
        public static final int list_title_text = 0x7f0b0008;
        public static final int makeup_bottom_bar = 0x7f0b000a;
        public static final int popupToast = 0x7f0b000d;
        public static final int popupToastNoExit = 0x7f0b000e;
        public static final int share_button_text = 0x7f0b0007;
        public static final int share_cancel_text = 0x7f0b0006;
        public static final int textview_key_point = 0x7f0b000b;
        public static final int title_bar = 0x7f0b0004;
        public static final int title_bar_button_text = 0x7f0b0005;
    }
    public static final class styleable {
        public static final int[] AnimationButton = new int[] { 0x7f010029, 0x7f01002a };
        public static final int[] CellLayout = new int[] { 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020 };
        public static final int[] FaceView = new int[] { 0x7f010018, 0x7f010019, 0x7f01001a };
        public static final int[] GridList = new int[] { 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e };
        public static final int[] GridViewSpecial = new int[] { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int[] Panel = new int[] { 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017 };
        public static final int[] SideSliding = new int[] { 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };
        /**
         *           Attributes that can be used with a AnimationButton.
         *           <p>Includes the following attributes:</p>
         *           <table>
         *           <colgroup align="left" />
         *           <colgroup align="left" />
         *           <tr><th>Attribute</th><th>Description</th></tr>
         *           <tr><td><code>{@link #AnimationButton_FrontLayer com.arcsoft.show:FrontLayer}</code></td><td></td></tr>
         *           <tr><td><code>{@link #AnimationButton_MiddleLayer com.arcsoft.show:MiddleLayer}</code></td><td></td></tr>
         *           </table>
         *           @see #AnimationButton_FrontLayer
         *           @see #AnimationButton_MiddleLayer
         *         
         */
        public static final int AnimationButton_FrontLayer = 1;
        public static final int AnimationButton_MiddleLayer = 0;
        /**
         *           Attributes that can be used with a CellLayout.
         *           <p>Includes the following attributes:</p>
         *           <table>
         *           <colgroup align="left" />
         *           <colgroup align="left" />
         *           <tr><th>Attribute</th><th>Description</th></tr>
         *           <tr><td><code>{@link #CellLayout_bottomPadding com.arcsoft.show:bottomPadding}</code></td><td></td></tr>
         *           <tr><td><code>{@link #CellLayout_horCells com.arcsoft.show:horCells}</code></td><td></td></tr>
         *           <tr><td><code>{@link #CellLayout_leftPadding com.arcsoft.show:leftPadding}</code></td><td></td></tr>
         *           <tr><td><code>{@link #CellLayout_rightPadding com.arcsoft.show:rightPadding}</code></td><td></td></tr>
         *           <tr><td><code>{@link #CellLayout_topPadding com.arcsoft.show:topPadding}</code></td><td></td></tr>
         *           <tr><td><code>{@link #CellLayout_verCells com.arcsoft.show:verCells}</code></td><td></td></tr>
         *           </table>
         *           @see #CellLayout_bottomPadding
         *           @see #CellLayout_horCells
         *           @see #CellLayout_leftPadding
         *           @see #CellLayout_rightPadding
         *           @see #CellLayout_topPadding
         *           @see #CellLayout_verCells
         *         
         */
        public static final int CellLayout_bottomPadding = 3;
        public static final int CellLayout_horCells = 4;
        public static final int CellLayout_leftPadding = 0;
        public static final int CellLayout_rightPadding = 1;
        public static final int CellLayout_topPadding = 2;
        public static final int CellLayout_verCells = 5;
        /**
         *           Attributes that can be used with a FaceView.
         *           <p>Includes the following attributes:</p>
         *           <table>
         *           <colgroup align="left" />
         *           <colgroup align="left" />
         *           <tr><th>Attribute</th><th>Description</th></tr>
         *           <tr><td><code>{@link #FaceView_Background com.arcsoft.show:Background}</code></td><td></td></tr>
         *           <tr><td><code>{@link #FaceView_FitImage com.arcsoft.show:FitImage}</code></td><td></td></tr>
         *           <tr><td><code>{@link #FaceView_showMagnifier com.arcsoft.show:showMagnifier}</code></td><td></td></tr>
         *           </table>
         *           @see #FaceView_Background
         *           @see #FaceView_FitImage
         *           @see #FaceView_showMagnifier
         *         
         */
        public static final int FaceView_Background = 0;
        public static final int FaceView_FitImage = 1;
        public static final int FaceView_showMagnifier = 2;
        /**
         *           Attributes that can be used with a GridList.
         *           <p>Includes the following attributes:</p>
         *           <table>
         *           <colgroup align="left" />
         *           <colgroup align="left" />
         *           <tr><th>Attribute</th><th>Description</th></tr>
         *           <tr><td><code>{@link #GridList_glBottomPadding com.arcsoft.show:glBottomPadding}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glCellHeight com.arcsoft.show:glCellHeight}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glCellWidth com.arcsoft.show:glCellWidth}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glLeftPadding com.arcsoft.show:glLeftPadding}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glRightPadding com.arcsoft.show:glRightPadding}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glRows com.arcsoft.show:glRows}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glScrollOrientation com.arcsoft.show:glScrollOrientation}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glSpacing com.arcsoft.show:glSpacing}</code></td><td></td></tr>
         *           <tr><td><code>{@link #GridList_glTopPadding com.arcsoft.show:glTopPadding}</code></td><td></td></tr>
         *           </table>
         *           @see #GridList_glBottomPadding
         *           @see #GridList_glCellHeight
         *           @see #GridList_glCellWidth
         *           @see #GridList_glLeftPadding
         *           @see #GridList_glRightPadding
         *           @see #GridList_glRows
         *           @see #GridList_glScrollOrientation
         *           @see #GridList_glSpacing
         *           @see #GridList_glTopPadding
         *         
         */
        public static final int GridList_glBottomPadding = 3;
        public static final int GridList_glCellHeight = 6;
        public static final int GridList_glCellWidth = 5;
        public static final int GridList_glLeftPadding = 0;
        public static final int GridList_glRightPadding = 1;
        public static final int GridList_glRows = 7;
        public static final int GridList_glScrollOrientation = 8;
        public static final int GridList_glSpacing = 4;
        public static final int GridList_glTopPadding = 2;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#endPadding}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         * 
         */
        public static final int GridViewSpecial_endPadding = 1;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#gridSize}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         * 
         */
        public static final int GridViewSpecial_gridSize = 3;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#lineGrid}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         * 
         */
        public static final int GridViewSpecial_lineGrid = 4;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#scrollOrientation}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         * 
         */
        public static final int GridViewSpecial_scrollOrientation = 5;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#spacing}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         * 
         */
        public static final int GridViewSpecial_spacing = 2;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#startPadding}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         * 
         */
        public static final int GridViewSpecial_startPadding = 0;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#animationDuration}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_animationDuration = 0;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#closedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_closedHandle = 6;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#content}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_content = 3;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#gradientColor}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_gradientColor = 8;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#handle}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_handle = 2;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#handle_anchor}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_handle_anchor = 7;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#linearFlying}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_linearFlying = 4;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#openedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_openedHandle = 5;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#position}
         * attribute's value can be found in the {@link #Panel} array.
         * 
         */
        public static final int Panel_position = 1;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#duration}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_duration = 0;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#sideclosedHandle}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_sideclosedHandle = 7;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#sidecontent}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_sidecontent = 3;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#sidehandle}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_sidehandle = 2;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#sidelinearFlying}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_sidelinearFlying = 4;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#sideopenedHandle}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_sideopenedHandle = 6;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#sideposition}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_sideposition = 1;
        /**
         * <p>This symbol is the offset where the {@link com.arcsoft.show.R.attr#sideweight}
         * attribute's value can be found in the {@link #SideSliding} array.
         * 
         */
        public static final int SideSliding_sideweight = 5;
    };
}
