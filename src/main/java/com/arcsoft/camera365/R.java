package com.arcsoft.camera365;

public final class R {
	public static final class anim {
		public static final int accelerate_interpolator;
		public static final int decelerate_interpolator;
		public static final int fade_const;
		public static final int fade_in;
		public static final int fade_out;
		public static final int focus_anim;
		public static final int slide_in_left;
		public static final int slide_in_right;
		public static final int slide_out_left;
		public static final int slide_out_right;
		public static final int switch_bottom_enter_anim;
		public static final int switch_bottom_exit_anim;
		public static final int switch_top_enter_anim;
		public static final int switch_top_exit_anim;
		public static final int toast_enter;
		public static final int toast_exit;
		public static final int toast_exit_no_anim;
		static {
			accelerate_interpolator = 2130968576;
			decelerate_interpolator = 2130968577;
			fade_const = 2130968578;
			fade_in = 2130968579;
			fade_out = 2130968580;
			focus_anim = 2130968581;
			slide_in_left = 2130968582;
			slide_in_right = 2130968583;
			slide_out_left = 2130968584;
			slide_out_right = 2130968585;
			switch_bottom_enter_anim = 2130968586;
			switch_bottom_exit_anim = 2130968587;
			switch_top_enter_anim = 2130968588;
			switch_top_exit_anim = 2130968589;
			toast_enter = 2130968590;
			toast_exit = 2130968591;
			toast_exit_no_anim = 2130968592;
		}
	}
	public static final class array {
		public static final int Blush;
		public static final int EyeLash;
		public static final int EyeLiner;
		public static final int EyeShadow;
		public static final int Iris;
		public static final int feature_color_files = 2131165200;
		public static final int feature_color_keys = 2131165199;
		public static final int feature_groups = 2131165185;
		public static final int feature_groups_icon = 2131165186;
		public static final int feature_icon_groups = 2131165188;
		public static final int feature_icons_group1 = 2131165191;
		public static final int feature_icons_group2 = 2131165194;
		public static final int feature_icons_group3 = 2131165197;
		public static final int feature_key_groups = 2131165189;
		public static final int feature_keys_group1 = 2131165192;
		public static final int feature_keys_group2 = 2131165195;
		public static final int feature_keys_group3 = 2131165198;
		public static final int feature_name_groups = 2131165187;
		public static final int feature_names_group1 = 2131165190;
		public static final int feature_names_group2 = 2131165193;
		public static final int feature_names_group3 = 2131165196;
		public static final int samples = 2131165184;
		public static final int style_groups = 2131165207;
		public static final int style_groups_icon = 2131165208;
		public static final int style_groups_name0 = 2131165213;
		public static final int style_groups_name1 = 2131165216;
		public static final int style_groups_name2 = 2131165219;
		public static final int style_groups_name3 = 2131165222;
		public static final int style_groups_names = 2131165211;
		public static final int style_groups_param0 = 2131165214;
		public static final int style_groups_param1 = 2131165217;
		public static final int style_groups_param2 = 2131165220;
		public static final int style_groups_param3 = 2131165223;
		public static final int style_groups_params = 2131165209;
		public static final int style_groups_sample0 = 2131165212;
		public static final int style_groups_sample1 = 2131165215;
		public static final int style_groups_sample2 = 2131165218;
		public static final int style_groups_sample3 = 2131165221;
		public static final int style_groups_samples = 2131165210;
		public static final int template_keys = 2131165201;
		static {
			EyeLiner = 2131165204;
			EyeLash = 2131165205;
			EyeShadow = 2131165206;
			Blush = 2131165202;
			Iris = 2131165203;
		}
	}
	public static final class attr {
		public static final int Background = 2130771992;
		public static final int FitImage = 2130771993;
		public static final int FrontLayer = 2130772010;
		public static final int MiddleLayer = 2130772009;
		public static final int animationDuration = 2130771983;
		public static final int bottomPadding = 2130771998;
		public static final int closedHandle = 2130771989;
		public static final int content = 2130771986;
		public static final int duration = 2130772001;
		public static final int endPadding = 2130771969;
		public static final int glBottomPadding = 2130771977;
		public static final int glCellHeight = 2130771980;
		public static final int glCellWidth = 2130771979;
		public static final int glLeftPadding = 2130771974;
		public static final int glRightPadding = 2130771975;
		public static final int glRows = 2130771981;
		public static final int glScrollOrientation = 2130771982;
		public static final int glSpacing = 2130771978;
		public static final int glTopPadding = 2130771976;
		public static final int gradientColor = 2130771991;
		public static final int gridSize = 2130771971;
		public static final int handle = 2130771985;
		public static final int handle_anchor = 2130771990;
		public static final int horCells = 2130771999;
		public static final int leftPadding = 2130771995;
		public static final int lineGrid = 2130771972;
		public static final int linearFlying = 2130771987;
		public static final int openedHandle = 2130771988;
		public static final int position = 2130771984;
		public static final int rightPadding = 2130771996;
		public static final int scrollOrientation = 2130771973;
		public static final int showMagnifier = 2130771994;
		public static final int sideclosedHandle = 2130772008;
		public static final int sidecontent = 2130772004;
		public static final int sidehandle = 2130772003;
		public static final int sidelinearFlying = 2130772005;
		public static final int sideopenedHandle = 2130772007;
		public static final int sideposition = 2130772002;
		public static final int sideweight = 2130772006;
		public static final int spacing = 2130771970;
		public static final int startPadding = 2130771968;
		public static final int topPadding = 2130771997;
		public static final int verCells = 2130772000;
	}
	public static final class color {
		public static final int background = 2131296256;
		public static final int black = 2131296258;
		public static final int btn_key_point_text_color = 2131296278;
		public static final int color_btn_text = 2131296276;
		public static final int color_btn_text_outline = 2131296277;
		public static final int msg_divider_color = 2131296273;
		public static final int msg_text_bg_other_color = 2131296275;
		public static final int msg_text_bg_push_color = 2131296274;
		public static final int msg_text_color = 2131296271;
		public static final int msg_text_little_color = 2131296272;
		public static final int selector_group_text_color = 2131296279;
		public static final int text_album_name = 2131296270;
		public static final int text_bar = 2131296268;
		public static final int text_box = 2131296261;
		public static final int text_disable = 2131296264;
		public static final int text_hint = 2131296265;
		public static final int text_link = 2131296262;
		public static final int text_main = 2131296260;
		public static final int text_setting = 2131296266;
		public static final int text_stroke = 2131296263;
		public static final int text_style_group_btn = 2131296267;
		public static final int text_title = 2131296259;
		public static final int text_title_bar = 2131296269;
		public static final int white = 2131296257;
	}
	public static final class dimen {
		public static final int dialog_title = 2131361795;
		public static final int edit_text_size = 2131361798;
		public static final int folder_cell_height = 2131361803;
		public static final int folder_cell_padding = 2131361806;
		public static final int folder_cell_spacing = 2131361805;
		public static final int folder_cell_width = 2131361804;
		public static final int folder_height = 2131361801;
		public static final int folder_width = 2131361802;
		public static final int home_camera_top_margin = 2131361864;
		public static final int home_feedback_bottom_margin = 2131361856;
		public static final int home_feedback_right_margin = 2131361855;
		public static final int home_pick_top_relative_margin = 2131361865;
		public static final int home_settings_bottom_margin = 2131361854;
		public static final int home_settings_left_margin = 2131361853;
		public static final int list_item_high = 2131361809;
		public static final int list_item_space = 2131361808;
		public static final int margin_1_share_page = 2131361859;
		public static final int margin_2_share_page = 2131361860;
		public static final int margin_3_share_page = 2131361861;
		public static final int message_bg_left_margin = 2131361843;
		public static final int message_bg_right_margin = 2131361844;
		public static final int message_list_bottom_margin = 2131361842;
		public static final int message_list_item_arrow_left_margin = 2131361837;
		public static final int message_list_item_content_top_margin = 2131361836;
		public static final int message_list_item_empty_text_size = 2131361838;
		public static final int message_list_item_font_size_author = 2131361834;
		public static final int message_list_item_font_size_refresh = 2131361835;
		public static final int message_list_item_padding_bottom = 2131361833;
		public static final int message_list_item_padding_left = 2131361830;
		public static final int message_list_item_padding_right = 2131361831;
		public static final int message_list_item_padding_top = 2131361832;
		public static final int message_list_left_margin = 2131361839;
		public static final int message_list_right_margin = 2131361840;
		public static final int message_list_top_margin = 2131361841;
		public static final int message_pulldown_default_header_height = 2131361846;
		public static final int message_title_bottom_margin = 2131361829;
		public static final int message_title_left_margin = 2131361826;
		public static final int message_title_right_margin = 2131361827;
		public static final int message_title_top_margin = 2131361828;
		public static final int message_toast_offset = 2131361845;
		public static final int msg_toast_height = 2131361850;
		public static final int mzx_start_ad_margin_bottom = 2131361871;
		public static final int mzx_start_ad_margin_left = 2131361870;
		public static final int mzx_start_feedback_margin_bottom_2_setting = 2131361874;
		public static final int mzx_start_logo_margin_top = 2131361869;
		public static final int mzx_start_new_margin_bottom = 2131361858;
		public static final int mzx_start_new_margin_left = 2131361857;
		public static final int mzx_start_photmakeup_margin_top_2_selfsnap = 2131361868;
		public static final int mzx_start_selfsnap_margin_right = 2131361866;
		public static final int mzx_start_selfsnap_margin_top = 2131361867;
		public static final int mzx_start_setting_margin_bottom = 2131361873;
		public static final int mzx_start_setting_margin_right = 2131361872;
		public static final int photogallery_title_size = 2131361807;
		public static final int selector_height = 2131361851;
		public static final int setting_hor_padding = 2131361810;
		public static final int single_selector_height = 2131361852;
		public static final int start_cosmeticcabinet_pos_margin_left = 2131361821;
		public static final int start_cosmeticcabinet_pos_margin_top = 2131361822;
		public static final int start_door_margin_right = 2131361824;
		public static final int start_door_margin_top = 2131361823;
		public static final int start_feedback_pos_margin_right = 2131361818;
		public static final int start_girl_margin_top = 2131361825;
		public static final int start_latest_news_margin_right = 2131361863;
		public static final int start_latest_news_margin_top = 2131361862;
		public static final int start_light_pos_margin_right = 2131361812;
		public static final int start_light_pos_margin_top = 2131361811;
		public static final int start_login_pos_margin_left = 2131361813;
		public static final int start_login_pos_margin_top = 2131361814;
		public static final int start_makeup_pos_margin_right = 2131361816;
		public static final int start_makeup_pos_margin_top = 2131361815;
		public static final int start_setup_pos_margin_left = 2131361817;
		public static final int start_treasurebox_pos_margin_right = 2131361820;
		public static final int start_treasurebox_pos_margin_top = 2131361819;
		public static final int text_bar = 2131361800;
		public static final int text_setting = 2131361796;
		public static final int text_style_group_btn = 2131361799;
		public static final int text_title = 2131361794;
		public static final int text_view_size = 2131361797;
		public static final int title_text_padding = 2131361793;
		public static final int title_tool_width = 2131361792;
		public static final int web_backword_margin_left = 2131361847;
		public static final int web_forword_margin_left = 2131361848;
		public static final int web_refresh_margin_right = 2131361849;
	}
	public static final class drawable {
		public static final int a = 2130837504;
		public static final int android = 2130837505;
		public static final int backgroud = 2130837831;
		public static final int bg_album_take_photo = 2130837506;
		public static final int bg_bottom_bar = 2130837507;
		public static final int bg_detect_panel = 2130837508;
		public static final int bg_dialog = 2130837509;
		public static final int bg_diy = 2130837510;
		public static final int bg_diy_normal = 2130837511;
		public static final int bg_diy_push = 2130837512;
		public static final int bg_face_selected = 2130837513;
		public static final int bg_key_point = 2130837514;
		public static final int bg_key_point_push = 2130837515;
		public static final int bg_message = 2130837516;
		public static final int bg_pop_bar = 2130837517;
		public static final int bg_scroll_bar = 2130837518;
		public static final int bg_scroll_point = 2130837519;
		public static final int bg_seek_bar = 2130837520;
		public static final int bg_selector_group = 2130837521;
		public static final int bg_selector_group_selected = 2130837522;
		public static final int bg_style = 2130837523;
		public static final int bg_style_selected = 2130837524;
		public static final int bg_template = 2130837525;
		public static final int bg_template_selected = 2130837526;
		public static final int bg_title_bar = 2130837527;
		public static final int bg_wheal_layor = 2130837528;
		public static final int btn_5 = 2130837529;
		public static final int btn_5_push = 2130837530;
		public static final int btn_album = 2130837531;
		public static final int btn_back = 2130837532;
		public static final int btn_back_normal = 2130837533;
		public static final int btn_back_push = 2130837534;
		public static final int btn_camchange = 2130837535;
		public static final int btn_camera = 2130837536;
		public static final int btn_camera1 = 2130837537;
		public static final int btn_camera1_push = 2130837538;
		public static final int btn_camera2 = 2130837539;
		public static final int btn_camera2_push = 2130837540;
		public static final int btn_cancel = 2130837541;
		public static final int btn_cancel_normal = 2130837542;
		public static final int btn_cancel_push = 2130837543;
		public static final int btn_check = 2130837544;
		public static final int btn_check_normal = 2130837545;
		public static final int btn_check_push = 2130837546;
		public static final int btn_contrast = 2130837547;
		public static final int btn_contrast_normal = 2130837548;
		public static final int btn_contrast_push = 2130837549;
		public static final int btn_dispose = 2130837550;
		public static final int btn_notice = 2130837551;
		public static final int btn_ok = 2130837552;
		public static final int btn_ok_normal = 2130837553;
		public static final int btn_ok_push = 2130837554;
		public static final int btn_redo = 2130837555;
		public static final int btn_redo_disable = 2130837556;
		public static final int btn_redo_normal = 2130837557;
		public static final int btn_redo_push = 2130837558;
		public static final int btn_save_share = 2130837559;
		public static final int btn_save_share_normal = 2130837560;
		public static final int btn_save_share_push = 2130837561;
		public static final int btn_slide_5 = 2130837562;
		public static final int btn_title_right = 2130837563;
		public static final int btn_undo = 2130837564;
		public static final int btn_undo_disable = 2130837565;
		public static final int btn_undo_normal = 2130837566;
		public static final int btn_undo_push = 2130837567;
		public static final int btn_update = 2130837568;
		public static final int btn_update_normal = 2130837569;
		public static final int btn_update_push = 2130837570;
		public static final int btn_warn = 2130837571;
		public static final int btn_web_backward = 2130837572;
		public static final int btn_web_forward = 2130837573;
		public static final int btn_web_refresh = 2130837574;
		public static final int btn_wheel = 2130837575;
		public static final int btn_wheel_normal = 2130837576;
		public static final int btn_wheel_push = 2130837577;
		public static final int camera_bg_countdown = 2130837578;
		public static final int camera_btn_album = 2130837579;
		public static final int camera_btn_album_push = 2130837580;
		public static final int camera_btn_camchange = 2130837581;
		public static final int camera_btn_camchange_push = 2130837582;
		public static final int camera_btn_camera = 2130837583;
		public static final int camera_btn_camera_push = 2130837584;
		public static final int camera_btn_flash_auto_push = 2130837585;
		public static final int camera_btn_flash_close_push = 2130837586;
		public static final int camera_btn_flash_open_push = 2130837587;
		public static final int camera_btn_flash_unfold = 2130837588;
		public static final int camera_face_follow = 2130837589;
		public static final int camera_fix_pic = 2130837590;
		public static final int camera_icon_camchange = 2130837591;
		public static final int camera_icon_countdown = 2130837592;
		public static final int camera_icon_flash_auto = 2130837593;
		public static final int camera_icon_flash_close = 2130837594;
		public static final int camera_icon_flash_open = 2130837595;
		public static final int camera_icon_general = 2130837596;
		public static final int camera_icon_intellect = 2130837597;
		public static final int camera_icon_screen_touch = 2130837598;
		public static final int camera_screen_touch = 2130837599;
		public static final int camera_screen_touch_push = 2130837600;
		public static final int camera_scrollbar = 2130837601;
		public static final int camera_shade_intellect = 2130837602;
		public static final int camera_shade_screenshot = 2130837603;
		public static final int common_background_pattern = 2130837604;
		public static final int detect_fold = 2130837605;
		public static final int detect_handler = 2130837606;
		public static final int detect_scan = 2130837607;
		public static final int detect_scan_text = 2130837608;
		public static final int detect_unfold = 2130837609;
		public static final int dot = 2130837610;
		public static final int dot_focus = 2130837611;
		public static final int dot_normal = 2130837612;
		public static final int e_focus_box = 2130837613;
		public static final int e_focus_fail_box = 2130837614;
		public static final int e_focus_success_box = 2130837615;
		public static final int example_model_pic = 2130837616;
		public static final int example_thumb_model = 2130837617;
		public static final int folder2_normal = 2130837618;
		public static final int folder2_pressed = 2130837619;
		public static final int folder2_selected = 2130837620;
		public static final int folder3_normal = 2130837621;
		public static final int folder3_pressed = 2130837622;
		public static final int folder3_selected = 2130837623;
		public static final int folder_normal = 2130837624;
		public static final int folder_pressed = 2130837625;
		public static final int folder_selected = 2130837626;
		public static final int frame2_folder = 2130837627;
		public static final int frame3_folder = 2130837628;
		public static final int frame_folder = 2130837629;
		public static final int frame_photo = 2130837630;
		public static final int frame_photo_normal = 2130837631;
		public static final int frame_photo_pressed = 2130837632;
		public static final int frame_photo_selected = 2130837633;
		public static final int home_bg = 2130837634;
		public static final int ic_album_take_photo = 2130837635;
		public static final int ic_album_take_photo_normal = 2130837636;
		public static final int ic_album_take_photo_push = 2130837637;
		public static final int ic_big_eye = 2130837638;
		public static final int ic_big_eye_normal = 2130837639;
		public static final int ic_big_eye_selected = 2130837640;
		public static final int ic_blush = 2130837641;
		public static final int ic_blush_normal = 2130837642;
		public static final int ic_blush_selected = 2130837643;
		public static final int ic_ccorrect = 2130837644;
		public static final int ic_check_off = 2130837645;
		public static final int ic_check_on = 2130837646;
		public static final int ic_choose = 2130837647;
		public static final int ic_clear = 2130837648;
		public static final int ic_color_eye = 2130837649;
		public static final int ic_color_overlay = 2130837650;
		public static final int ic_color_overlay_selected = 2130837651;
		public static final int ic_contacts = 2130837652;
		public static final int ic_contacts_normal = 2130837653;
		public static final int ic_contacts_selected = 2130837654;
		public static final int ic_dermabrasion = 2130837655;
		public static final int ic_dermabrasion_normal = 2130837656;
		public static final int ic_dermabrasion_selected = 2130837657;
		public static final int ic_email = 2130837658;
		public static final int ic_error_mms_video_overlay = 2130837659;
		public static final int ic_expand = 2130837660;
		public static final int ic_eyedrop = 2130837661;
		public static final int ic_eyedrop_normal = 2130837662;
		public static final int ic_eyedrop_selected = 2130837663;
		public static final int ic_eyeline = 2130837664;
		public static final int ic_eyeline_normal = 2130837665;
		public static final int ic_eyeline_selected = 2130837666;
		public static final int ic_eyeshadow = 2130837667;
		public static final int ic_eyeshadow_normal = 2130837668;
		public static final int ic_eyeshadow_selected = 2130837669;
		public static final int ic_fitface = 2130837670;
		public static final int ic_fitface_normal = 2130837671;
		public static final int ic_fitface_selected = 2130837672;
		public static final int ic_friends = 2130837673;
		public static final int ic_good = 2130837674;
		public static final int ic_indicator_bg = 2130837675;
		public static final int ic_launcher = 2130837676;
		public static final int ic_makeup = 2130837677;
		public static final int ic_makeup_disable = 2130837678;
		public static final int ic_makeup_flash = 2130837679;
		public static final int ic_makeup_flash_normal = 2130837680;
		public static final int ic_makeup_flash_push = 2130837681;
		public static final int ic_makeup_group_1 = 2130837682;
		public static final int ic_makeup_group_1_normal = 2130837683;
		public static final int ic_makeup_group_1_selected = 2130837684;
		public static final int ic_makeup_group_2 = 2130837685;
		public static final int ic_makeup_group_2_normal = 2130837686;
		public static final int ic_makeup_group_2_selected = 2130837687;
		public static final int ic_makeup_group_3 = 2130837688;
		public static final int ic_makeup_group_3_normal = 2130837689;
		public static final int ic_makeup_group_3_selected = 2130837690;
		public static final int ic_makeup_normal = 2130837691;
		public static final int ic_makeup_push = 2130837692;
		public static final int ic_mascara = 2130837693;
		public static final int ic_mascara_normal = 2130837694;
		public static final int ic_mascara_selected = 2130837695;
		public static final int ic_missing_thumbnail_picture = 2130837696;
		public static final int ic_missing_thumbnail_video = 2130837697;
		public static final int ic_more = 2130837698;
		public static final int ic_new = 2130837699;
		public static final int ic_nickname = 2130837700;
		public static final int ic_no_images = 2130837701;
		public static final int ic_normal = 2130837702;
		public static final int ic_nose = 2130837703;
		public static final int ic_nose_normal = 2130837704;
		public static final int ic_nose_selected = 2130837705;
		public static final int ic_overlay_camera = 2130837706;
		public static final int ic_overlay_folder = 2130837707;
		public static final int ic_overlay_video = 2130837708;
		public static final int ic_password = 2130837709;
		public static final int ic_pouch = 2130837710;
		public static final int ic_pouch_normal = 2130837711;
		public static final int ic_pouch_selected = 2130837712;
		public static final int ic_qq_s = 2130837713;
		public static final int ic_qzone = 2130837714;
		public static final int ic_qzone_s = 2130837715;
		public static final int ic_renren = 2130837716;
		public static final int ic_renren_s = 2130837717;
		public static final int ic_right_arrows = 2130837718;
		public static final int ic_rouge = 2130837719;
		public static final int ic_rouge_normal = 2130837720;
		public static final int ic_rouge_selected = 2130837721;
		public static final int ic_save_success = 2130837722;
		public static final int ic_selected_flag = 2130837723;
		public static final int ic_sina = 2130837724;
		public static final int ic_sina_s = 2130837725;
		public static final int ic_smile = 2130837726;
		public static final int ic_smile_normal = 2130837727;
		public static final int ic_smile_selected = 2130837728;
		public static final int ic_spots = 2130837729;
		public static final int ic_spots_normal = 2130837730;
		public static final int ic_spots_selected = 2130837731;
		public static final int ic_take_photo = 2130837732;
		public static final int ic_take_photo_normal = 2130837733;
		public static final int ic_take_photo_push = 2130837734;
		public static final int ic_teeth = 2130837735;
		public static final int ic_teeth_normal = 2130837736;
		public static final int ic_teeth_selected = 2130837737;
		public static final int ic_tencent = 2130837738;
		public static final int ic_tencent_s = 2130837739;
		public static final int ic_ver_line = 2130837740;
		public static final int ic_video_overlay = 2130837741;
		public static final int ic_warn = 2130837742;
		public static final int ic_warning = 2130837743;
		public static final int ic_weak = 2130837744;
		public static final int ic_weixin = 2130837745;
		public static final int ic_white = 2130837746;
		public static final int ic_white_normal = 2130837747;
		public static final int ic_white_selected = 2130837748;
		public static final int icon_ad = 2130837749;
		public static final int icon_cancel = 2130837750;
		public static final int icon_cancel_push = 2130837751;
		public static final int icon_feedback = 2130837752;
		public static final int icon_feedback_push = 2130837753;
		public static final int icon_setup = 2130837754;
		public static final int icon_setup_push = 2130837755;
		public static final int keypointcheck = 2130837756;
		public static final int keypointnormal = 2130837757;
		public static final int launch_camera_bottom = 2130837758;
		public static final int launch_camera_top = 2130837759;
		public static final int layout_bg = 2130837760;
		public static final int list_bottom = 2130837761;
		public static final int list_bottom_normal = 2130837762;
		public static final int list_bottom_press = 2130837763;
		public static final int list_mid = 2130837764;
		public static final int list_mid_normal = 2130837765;
		public static final int list_mid_press = 2130837766;
		public static final int list_single = 2130837767;
		public static final int list_single_normal = 2130837768;
		public static final int list_single_press = 2130837769;
		public static final int list_top = 2130837770;
		public static final int list_top_normal = 2130837771;
		public static final int list_top_press = 2130837772;
		public static final int logo = 2130837773;
		public static final int magnifier = 2130837774;
		public static final int makeup_bg_level = 2130837775;
		public static final int makeup_bg_level_point = 2130837776;
		public static final int makeup_bottom_bar = 2130837777;
		public static final int makeup_line = 2130837778;
		public static final int makeup_shade_bottom = 2130837779;
		public static final int makeup_shade_right = 2130837780;
		public static final int my_ad_bg = 2130837781;
		public static final int mzx_btn_feedback = 2130837782;
		public static final int mzx_btn_photomakeup = 2130837783;
		public static final int mzx_btn_selfsnap = 2130837784;
		public static final int mzx_btn_setting = 2130837785;
		public static final int news_bg = 2130837786;
		public static final int news_topcurtain = 2130837787;
		public static final int preview_bottom_bar = 2130837788;
		public static final int pullview_selector = 2130837789;
		public static final int sample0 = 2130837790;
		public static final int sample1 = 2130837791;
		public static final int sample2 = 2130837792;
		public static final int sample3 = 2130837793;
		public static final int screen_touch = 2130837794;
		public static final int set_btn_common = 2130837795;
		public static final int set_btn_common_disable = 2130837796;
		public static final int set_btn_common_push = 2130837797;
		public static final int set_btn_dispose = 2130837798;
		public static final int set_btn_dispose_push = 2130837799;
		public static final int setting_check_style = 2130837800;
		public static final int share_to_frame = 2130837801;
		public static final int slide_1 = 2130837802;
		public static final int slide_2 = 2130837803;
		public static final int slide_3 = 2130837804;
		public static final int slide_4 = 2130837805;
		public static final int text_5 = 2130837806;
		public static final int text_about = 2130837807;
		public static final int text_stroke = 2130837808;
		public static final int thum_icon = 2130837809;
		public static final int thumb_box = 2130837810;
		public static final int thumb_handle_drawable_close = 2130837811;
		public static final int thumb_handle_drawable_open = 2130837812;
		public static final int toast_border = 2130837813;
		public static final int transparent = 2130837830;
		public static final int vertical_seekbar_style = 2130837814;
		public static final int wap_backward = 2130837815;
		public static final int wap_backward_disable = 2130837816;
		public static final int wap_backward_push = 2130837817;
		public static final int wap_forward = 2130837818;
		public static final int wap_forward_disable = 2130837819;
		public static final int wap_forward_push = 2130837820;
		public static final int wap_refresh = 2130837821;
		public static final int wap_refresh_disable = 2130837822;
		public static final int wap_refresh_push = 2130837823;
		public static final int wheel_bar = 2130837824;
		public static final int wheel_bg = 2130837825;
		public static final int wheel_val = 2130837826;
		public static final int zoom_background = 2130837827;
		public static final int zoom_bar = 2130837828;
		public static final int zoom_thumb = 2130837829;
	}
	public static final class id {
		public static final int about_new = 2131230841;
		public static final int about_update = 2131230842;
		public static final int about_version = 2131230884;
		public static final int about_welcome = 2131230843;
		public static final int action_group = 2131230974;
		public static final int auto_fit = 2131230720;
		public static final int back_to_home = 2131230971;
		public static final int base_line = 2131230730;
		public static final int bottom = 2131230724;
		public static final int btnUpdateCancel = 2131230962;
		public static final int btnUpdateOK = 2131230961;
		public static final int btn_action_bar_color = 2131230887;
		public static final int btn_action_bar_template = 2131230888;
		public static final int btn_back = 2131230727;
		public static final int btn_contrast = 2131230904;
		public static final int btn_feature_group = 2131230890;
		public static final int btn_home = 2131230728;
		public static final int btn_key_point = 2131230943;
		public static final int btn_makeup = 2131230975;
		public static final int btn_makeup_flash = 2131230948;
		public static final int btn_selected_flag = 2131230886;
		public static final int btn_take_photo = 2131230969;
		public static final int btn_tips = 2131230976;
		public static final int btn_web_backward = 2131231017;
		public static final int btn_web_close = 2131231014;
		public static final int btn_web_forward = 2131231018;
		public static final int btn_web_refresh = 2131231019;
		public static final int camera_fix_back = 2131230899;
		public static final int camera_fix_confirm = 2131230895;
		public static final int camera_fix_preview = 2131230893;
		public static final int camera_fix_question = 2131230896;
		public static final int camera_fix_review = 2131230894;
		public static final int camera_fix_right = 2131230897;
		public static final int camera_fix_start = 2131230900;
		public static final int camera_fix_wrong = 2131230898;
		public static final int chkSettingAutoSave = 2131230985;
		public static final int color_group = 2131230901;
		public static final int color_page_indicator = 2131230903;
		public static final int color_selector = 2131230902;
		public static final int content = 2131230915;
		public static final int count = 2131231013;
		public static final int detect_face_btn_back_to_home = 2131230850;
		public static final int detect_face_btn_cancel = 2131230914;
		public static final int detect_face_btn_entry_makeuproom = 2131230849;
		public static final int detect_face_btn_reselect = 2131230848;
		public static final int detect_face_hanlder = 2131230856;
		public static final int detect_face_hanlder_container = 2131230857;
		public static final int detect_face_hanlder_fold = 2131230858;
		public static final int detect_face_hanlder_icon = 2131230859;
		public static final int detect_face_hanlder_tip = 2131230860;
		public static final int detect_face_image_mask = 2131230853;
		public static final int detect_face_image_scan = 2131230854;
		public static final int detect_face_no_face = 2131230864;
		public static final int detect_face_no_network = 2131230865;
		public static final int detect_face_panel = 2131230855;
		public static final int detect_face_pic_blur = 2131230866;
		public static final int detect_face_progressbar = 2131230851;
		public static final int detect_face_progressbar_layer = 2131230852;
		public static final int detect_face_select_bitmap = 2131230862;
		public static final int detect_face_select_face_text = 2131230861;
		public static final int detect_face_select_frame = 2131230863;
		public static final int detect_face_self_timer = 2131230868;
		public static final int detect_face_too_far = 2131230867;
		public static final int detect_face_view = 2131230847;
		public static final int diy_bar = 2131230947;
		public static final int face = 2131230951;
		public static final int face_bar_item = 2131230869;
		public static final int face_beatify_bar = 2131230906;
		public static final int faceview = 2131230846;
		public static final int fb_adjust_bar = 2131230907;
		public static final int fb_adjust_bg = 2131230911;
		public static final int fb_adjust_btn = 2131230912;
		public static final int fb_adjust_center = 2131230909;
		public static final int fb_adjust_left = 2131230908;
		public static final int fb_adjust_right = 2131230910;
		public static final int fb_btn_cancel = 2131230905;
		public static final int fb_btn_ok = 2131230913;
		public static final int feature_action_bar = 2131230949;
		public static final int feedback_content = 2131230839;
		public static final int feedback_email = 2131230840;
		public static final int feedback_send = 2131230838;
		public static final int finish = 2131230929;
		public static final int flWebGroup = 2131231016;
		public static final int forget_password = 2131230811;
		public static final int forget_password_send = 2131230810;
		public static final int forget_password_title = 2131230809;
		public static final int friends = 2131230979;
		public static final int grid = 2131230963;
		public static final int gridlist = 2131230967;
		public static final int guide = 2131230917;
		public static final int handle = 2131230916;
		public static final int help1 = 2131230957;
		public static final int help2 = 2131230958;
		public static final int help_mask = 2131230956;
		public static final int horizontal = 2131230721;
		public static final int ibtnFeedback = 2131231009;
		public static final int ibtnPhotoMakeup = 2131231007;
		public static final int ibtnSelfsnap = 2131231006;
		public static final int ibtnSetting = 2131231008;
		public static final int image_auto_save = 2131230972;
		public static final int info_account = 2131230778;
		public static final int info_account_del = 2131230779;
		public static final int info_account_layout = 2131230776;
		public static final int info_account_title = 2131230777;
		public static final int info_birth = 2131230787;
		public static final int info_birth_del = 2131230788;
		public static final int info_birth_title = 2131230786;
		public static final int info_confirm = 2131230800;
		public static final int info_location = 2131230790;
		public static final int info_location_del = 2131230791;
		public static final int info_location_title = 2131230789;
		public static final int info_logout = 2131230799;
		public static final int info_mobile = 2131230793;
		public static final int info_mobile_del = 2131230794;
		public static final int info_mobile_title = 2131230792;
		public static final int info_nickname = 2131230781;
		public static final int info_nickname_del = 2131230782;
		public static final int info_nickname_title = 2131230780;
		public static final int info_qq = 2131230796;
		public static final int info_qq_del = 2131230797;
		public static final int info_qq_title = 2131230795;
		public static final int info_root = 2131230775;
		public static final int info_sex = 2131230784;
		public static final int info_sex_del = 2131230785;
		public static final int info_sex_title = 2131230783;
		public static final int info_update_password = 2131230798;
		public static final int ivAboutArrow = 2131230988;
		public static final int ivAboutLogo = 2131230883;
		public static final int ivAboutNew = 2131230885;
		public static final int ivAd = 2131231010;
		public static final int ivLogo = 2131231005;
		public static final int ivSettingNew = 2131230989;
		public static final int ivStartNew = 2131231011;
		public static final int key_point_bar = 2131230950;
		public static final int launcherSlider = 2131230921;
		public static final int launcher_left = 2131230731;
		public static final int launcher_right = 2131230732;
		public static final int layout = 2131230923;
		public static final int layout_key_point = 2131230942;
		public static final int layout_take_photo = 2131230968;
		public static final int left = 2131230725;
		public static final int left_eye = 2131230952;
		public static final int llLaunchBackground = 2131230922;
		public static final int llStartBackground = 2131231004;
		public static final int llUpdateText = 2131230960;
		public static final int main_layout = 2131230924;
		public static final int more = 2131230983;
		public static final int mouth = 2131230955;
		public static final int msg_auto_save = 2131230973;
		public static final int no_images = 2131230964;
		public static final int no_pictures_image = 2131230965;
		public static final int nose = 2131230954;
		public static final int qzone = 2131230980;
		public static final int redo = 2131230927;
		public static final int register_commit = 2131230762;
		public static final int register_email = 2131230763;
		public static final int register_email_del = 2131230765;
		public static final int register_email_prompt = 2131230766;
		public static final int register_email_title = 2131230764;
		public static final int register_nickname = 2131230767;
		public static final int register_nickname_del = 2131230769;
		public static final int register_nickname_prompt = 2131230770;
		public static final int register_nickname_title = 2131230768;
		public static final int register_password = 2131230771;
		public static final int register_password_del = 2131230773;
		public static final int register_password_prompt = 2131230774;
		public static final int register_password_title = 2131230772;
		public static final int renren = 2131230982;
		public static final int right = 2131230726;
		public static final int right_eye = 2131230953;
		public static final int rlLaunch = 2131230920;
		public static final int sava_sharw_main_layout = 2131230970;
		public static final int save_share = 2131230928;
		public static final int save_share_cancel_btn = 2131230882;
		public static final int save_share_detail = 2131230874;
		public static final int save_share_home_btn = 2131230870;
		public static final int save_share_mail_btn = 2131230881;
		public static final int save_share_menu = 2131230875;
		public static final int save_share_qzone_btn = 2131230878;
		public static final int save_share_renren_btn = 2131230879;
		public static final int save_share_sava_btn = 2131230871;
		public static final int save_share_share_btn = 2131230872;
		public static final int save_share_sina_btn = 2131230876;
		public static final int save_share_tencent_btn = 2131230877;
		public static final int save_share_thumb = 2131230873;
		public static final int save_share_weixin_btn = 2131230880;
		public static final int scroll_bar = 2131230944;
		public static final int seek_bar = 2131230946;
		public static final int seek_pos = 2131230945;
		public static final int setting_about = 2131230745;
		public static final int setting_camera_fix = 2131230746;
		public static final int setting_feedback = 2131230744;
		public static final int setting_judge = 2131230742;
		public static final int setting_login = 2131230738;
		public static final int setting_offical_weibo = 2131230743;
		public static final int setting_save = 2131230984;
		public static final int setting_sns_bind = 2131230741;
		public static final int setting_user_info = 2131230739;
		public static final int setting_user_name = 2131230740;
		public static final int share_to_send_btn = 2131230990;
		public static final int shareto_edit = 2131230992;
		public static final int shareto_edit_bg = 2131230991;
		public static final int shareto_edit_clear = 2131230993;
		public static final int shareto_qzone_btn = 2131231000;
		public static final int shareto_qzone_check = 2131231001;
		public static final int shareto_renren_btn = 2131231002;
		public static final int shareto_renren_check = 2131231003;
		public static final int shareto_sina_btn = 2131230996;
		public static final int shareto_sina_check = 2131230997;
		public static final int shareto_tencent_btn = 2131230998;
		public static final int shareto_tencent_check = 2131230999;
		public static final int shareto_text_count = 2131230995;
		public static final int shareto_thumb = 2131230994;
		public static final int signin_email = 2131230747;
		public static final int signin_email_del = 2131230749;
		public static final int signin_email_title = 2131230748;
		public static final int signin_forget_password = 2131230755;
		public static final int signin_login_btn = 2131230753;
		public static final int signin_new = 2131230754;
		public static final int signin_password = 2131230750;
		public static final int signin_password_del = 2131230752;
		public static final int signin_password_title = 2131230751;
		public static final int signin_qq_bind = 2131230761;
		public static final int signin_renren_bind = 2131230760;
		public static final int signin_sina_bind = 2131230759;
		public static final int signin_with_qq = 2131230758;
		public static final int signin_with_renren = 2131230757;
		public static final int signin_with_sina = 2131230756;
		public static final int sina = 2131230977;
		public static final int sns_nickname = 2131230821;
		public static final int sns_qzone_bind = 2131230833;
		public static final int sns_qzone_icon = 2131230830;
		public static final int sns_qzone_name = 2131230832;
		public static final int sns_qzone_text = 2131230831;
		public static final int sns_renren_bind = 2131230837;
		public static final int sns_renren_icon = 2131230834;
		public static final int sns_renren_name = 2131230836;
		public static final int sns_renren_text = 2131230835;
		public static final int sns_sina_bind = 2131230825;
		public static final int sns_sina_icon = 2131230822;
		public static final int sns_sina_name = 2131230824;
		public static final int sns_sina_text = 2131230823;
		public static final int sns_tencent_bind = 2131230829;
		public static final int sns_tencent_icon = 2131230826;
		public static final int sns_tencent_name = 2131230828;
		public static final int sns_tencent_text = 2131230827;
		public static final int start_camera = 2131230733;
		public static final int start_feedback = 2131230736;
		public static final int start_message = 2131230737;
		public static final int start_photo = 2131230734;
		public static final int start_setting = 2131230735;
		public static final int style_name = 2131230892;
		public static final int style_sample = 2131230891;
		public static final int submit_bar = 2131230930;
		public static final int submit_bar_cancel = 2131230931;
		public static final int submit_bar_ok = 2131230936;
		public static final int submit_bar_redo = 2131230934;
		public static final int submit_bar_title = 2131230935;
		public static final int submit_bar_undo = 2131230933;
		public static final int submit_bar_undo_redo = 2131230932;
		public static final int templates = 2131231012;
		public static final int tencent = 2131230981;
		public static final int thumb = 2131230938;
		public static final int thumb_content = 2131230939;
		public static final int thumb_handle = 2131230940;
		public static final int thumb_view = 2131230941;
		public static final int thumbnail = 2131230966;
		public static final int tip1 = 2131230918;
		public static final int tip2 = 2131230919;
		public static final int title = 2131230729;
		public static final int top = 2131230723;
		public static final int tvMZXBack = 2131230889;
		public static final int tvSettingAbout = 2131230987;
		public static final int tvSettingWeibo = 2131230986;
		public static final int tvUpdateTitle = 2131230959;
		public static final int undo = 2131230926;
		public static final int undo_redo = 2131230925;
		public static final int update_password_confirm = 2131230812;
		public static final int update_password_new = 2131230817;
		public static final int update_password_new_del = 2131230819;
		public static final int update_password_new_prompt = 2131230820;
		public static final int update_password_new_title = 2131230818;
		public static final int update_password_old = 2131230813;
		public static final int update_password_old_del = 2131230815;
		public static final int update_password_old_prompt = 2131230816;
		public static final int update_password_old_title = 2131230814;
		public static final int vertical = 2131230722;
		public static final int webViewMessage = 2131231015;
		public static final int weibo = 2131230845;
		public static final int weixin = 2131230978;
		public static final int welcome_viewpage = 2131230844;
		public static final int wheel_cancel = 2131230808;
		public static final int wheel_city = 2131230806;
		public static final int wheel_confirm = 2131230807;
		public static final int wheel_day = 2131230804;
		public static final int wheel_month = 2131230803;
		public static final int wheel_sex = 2131230801;
		public static final int wheel_state = 2131230805;
		public static final int wheel_year = 2131230802;
		public static final int workspace = 2131230937;
	}
	public static final class layout {
		public static final int about = 2130903040;
		public static final int btn_actionbar_color = 2130903041;
		public static final int btn_actionbar_template = 2130903042;
		public static final int btn_back = 2130903043;
		public static final int btn_feature_group = 2130903044;
		public static final int btn_home = 2130903045;
		public static final int btn_selector_color = 2130903046;
		public static final int btn_selector_group = 2130903047;
		public static final int btn_style_sample = 2130903048;
		public static final int btn_template = 2130903049;
		public static final int camera_fix = 2130903050;
		public static final int camera_fix_dialog = 2130903051;
		public static final int color_bar = 2130903052;
		public static final int color_cell_layout = 2130903053;
		public static final int dot = 2130903054;
		public static final int face_beautify = 2130903055;
		public static final int facedetect = 2130903056;
		public static final int feature_bar = 2130903057;
		public static final int feature_cell_layout = 2130903058;
		public static final int feedback = 2130903059;
		public static final int forget_password = 2130903060;
		public static final int guide = 2130903061;
		public static final int image_face = 2130903062;
		public static final int launch = 2130903063;
		public static final int launch_no_slide = 2130903064;
		public static final int line_feature_group = 2130903065;
		public static final int main = 2130903066;
		public static final int message_toast = 2130903067;
		public static final int my_alertdialog_layout = 2130903068;
		public static final int personal_info = 2130903069;
		public static final int photo_gallery = 2130903070;
		public static final int photo_picker_item = 2130903071;
		public static final int photopicker = 2130903072;
		public static final int register = 2130903073;
		public static final int sava_share = 2130903074;
		public static final int separate_line = 2130903075;
		public static final int setting = 2130903076;
		public static final int share_to = 2130903077;
		public static final int sign_in = 2130903078;
		public static final int sns_setting = 2130903079;
		public static final int start_activity = 2130903080;
		public static final int template_bar = 2130903081;
		public static final int text_item = 2130903082;
		public static final int title_bar = 2130903083;
		public static final int title_bar_home = 2130903084;
		public static final int update_password = 2130903085;
		public static final int web_activity = 2130903086;
		public static final int wheel_birth = 2130903087;
		public static final int wheel_location = 2130903088;
		public static final int wheel_sex = 2130903089;
	}
	public static final class raw {
		public static final int cam_focus = 2131034112;
		public static final int cam_timer = 2131034113;
		public static final int example = 2131034114;
		public static final int gmid = 2131034115;
		public static final int main_bg_bee_1 = 2131034116;
		public static final int main_bg_bee_2 = 2131034117;
		public static final int p_aqbmz = 2131034118;
		public static final int p_aswxz = 2131034119;
		public static final int p_awryx = 2131034120;
		public static final int p_fnmt = 2131034121;
		public static final int p_fsyq = 2131034122;
		public static final int p_high = 2131034123;
		public static final int p_hprq = 2131034124;
		public static final int p_jsml = 2131034125;
		public static final int p_jyth = 2131034126;
		public static final int p_low = 2131034127;
		public static final int p_lsmry = 2131034128;
		public static final int p_lyqh = 2131034129;
		public static final int p_mfxhz = 2131034130;
		public static final int p_mhms = 2131034131;
		public static final int p_mid = 2131034132;
		public static final int p_mmdy = 2131034133;
		public static final int p_mtycz = 2131034134;
		public static final int p_organic = 2131034135;
		public static final int p_qpxjl = 2131034136;
		public static final int p_qzqsn = 2131034137;
		public static final int p_rmcg = 2131034138;
		public static final int p_rqhc = 2131034139;
		public static final int p_tggift = 2131034140;
		public static final int p_tyyzz = 2131034141;
		public static final int p_tzsg = 2131034142;
		public static final int p_xcyqz = 2131034143;
		public static final int p_xjmyz = 2131034144;
		public static final int p_xwzw = 2131034145;
		public static final int p_yrqkl = 2131034146;
		public static final int p_yymwz = 2131034147;
		public static final int provincesandcities = 2131034148;
		public static final int sample0 = 2131034149;
		public static final int sample1 = 2131034150;
		public static final int sample2 = 2131034151;
		public static final int sample3 = 2131034152;
		public static final int switch_back = 2131034153;
		public static final int switch_mode = 2131034154;
		public static final int template_dir = 2131034155;
	}
	public static final class string {
		public static final int about = 2131099789;
		public static final int about_update = 2131099791;
		public static final int about_version = 2131099790;
		public static final int about_welcome = 2131099792;
		public static final int adjust_key_point_tip = 2131099675;
		public static final int albums = 2131099895;
		public static final int app_name = 2131099648;
		public static final int back = 2131099663;
		public static final int camera_fix_content1 = 2131099708;
		public static final int camera_fix_content2 = 2131099709;
		public static final int camera_fix_right = 2131099713;
		public static final int camera_fix_start = 2131099710;
		public static final int camera_fix_success = 2131099715;
		public static final int camera_fix_title = 2131099707;
		public static final int camera_fix_wrong = 2131099714;
		public static final int camera_images = 2131099691;
		public static final int capture_fix_question = 2131099712;
		public static final int contrast = 2131099671;
		public static final int detect_error = 2131099897;
		public static final int diy_close = 2131099680;
		public static final int diy_open = 2131099679;
		public static final int err_account_already_exist = 2131099829;
		public static final int err_account_no_exist = 2131099828;
		public static final int err_account_or_password = 2131099830;
		public static final int err_network = 2131099831;
		public static final int err_no_sdcard = 2131099832;
		public static final int err_time_out = 2131099833;
		public static final int face = 2131099681;
		public static final int face_beautify = 2131099668;
		public static final int face_detect_back_confirm = 2131099803;
		public static final int face_detect_back_to_home = 2131099802;
		public static final int face_detect_begin_mz = 2131099801;
		public static final int face_detect_entry_makeuproom = 2131099800;
		public static final int face_detect_open_failed = 2131099816;
		public static final int face_detect_panel_no_face = 2131099806;
		public static final int face_detect_panel_no_face_detail1 = 2131099807;
		public static final int face_detect_panel_no_face_detail2 = 2131099808;
		public static final int face_detect_panel_no_network = 2131099809;
		public static final int face_detect_panel_no_network_detail = 2131099810;
		public static final int face_detect_panel_pic_blur = 2131099811;
		public static final int face_detect_panel_pic_blur_detail1 = 2131099812;
		public static final int face_detect_panel_pic_blur_detail2 = 2131099813;
		public static final int face_detect_panel_self_timer = 2131099815;
		public static final int face_detect_panel_too_far = 2131099814;
		public static final int face_detect_process = 2131099804;
		public static final int face_detect_reselect = 2131099798;
		public static final int face_detect_reshoot = 2131099799;
		public static final int face_detect_select_tip = 2131099805;
		public static final int face_detect_title = 2131099797;
		public static final int feedback = 2131099783;
		public static final int feedback_content_hint = 2131099785;
		public static final int feedback_email_hint = 2131099786;
		public static final int feedback_send = 2131099784;
		public static final int feedback_success = 2131099787;
		public static final int feedback_title = 2131099788;
		public static final int finish = 2131099667;
		public static final int forget_password = 2131099760;
		public static final int forget_password_email = 2131099762;
		public static final int forget_password_hint = 2131099763;
		public static final int forget_password_send = 2131099761;
		public static final int forget_password_tip = 2131099764;
		public static final int format_day = 2131099752;
		public static final int format_month = 2131099751;
		public static final int format_year = 2131099750;
		public static final int gallery = 2131099670;
		public static final int ids_auto_toast_mode = 2131099653;
		public static final int ids_btn_close = 2131099649;
		public static final int ids_btn_shot_mode_auto = 2131099657;
		public static final int ids_btn_shot_mode_smart = 2131099656;
		public static final int ids_btn_shot_mode_timer = 2131099658;
		public static final int ids_common_sdcard_not_ready = 2131099662;
		public static final int ids_selfportrait_capture_tip = 2131099650;
		public static final int ids_selfportrait_toast_mode = 2131099651;
		public static final int ids_timer_1s = 2131099659;
		public static final int ids_timer_2s = 2131099660;
		public static final int ids_timer_3s = 2131099661;
		public static final int ids_timer_toast_mode = 2131099652;
		public static final int ids_touch_shot_off = 2131099655;
		public static final int ids_touch_shot_on = 2131099654;
		public static final int info = 2131099737;
		public static final int info_account = 2131099738;
		public static final int info_birth = 2131099741;
		public static final int info_confirm = 2131099747;
		public static final int info_female = 2131099749;
		public static final int info_location = 2131099742;
		public static final int info_logout = 2131099746;
		public static final int info_male = 2131099748;
		public static final int info_mobile = 2131099743;
		public static final int info_nickname = 2131099739;
		public static final int info_qq = 2131099744;
		public static final int info_sex = 2131099740;
		public static final int info_update_dialog = 2131099757;
		public static final int info_update_password = 2131099745;
		public static final int info_update_success = 2131099756;
		public static final int info_warn_mobile = 2131099753;
		public static final int info_warn_nick = 2131099755;
		public static final int info_warn_qq = 2131099754;
		public static final int left_eye = 2131099682;
		public static final int loading = 2131099687;
		public static final int main_title = 2131099669;
		public static final int mainpage = 2131099664;
		public static final int minute_adjustment = 2131099896;
		public static final int more_clear_with_sharing = 2131099887;
		public static final int mouth = 2131099685;
		public static final int msg_dialog_clear_cancel = 2131099850;
		public static final int msg_dialog_clear_ok = 2131099849;
		public static final int msg_dialog_clear_text = 2131099848;
		public static final int msg_dialog_clear_title = 2131099847;
		public static final int msg_notification_new_default_message = 2131099839;
		public static final int msg_notification_new_message = 2131099840;
		public static final int msg_notification_no_message = 2131099852;
		public static final int msg_notification_title = 2131099838;
		public static final int msg_pulldown_empty = 2131099837;
		public static final int msg_pulldown_header_load = 2131099835;
		public static final int msg_pulldown_header_updateat = 2131099836;
		public static final int msg_pulldown_more = 2131099834;
		public static final int msg_pulldown_msg_header_refresh_pull = 2131099844;
		public static final int msg_pulldown_msg_header_refresh_up = 2131099845;
		public static final int msg_pulldown_msg_refresh_time_day = 2131099843;
		public static final int msg_pulldown_msg_refresh_time_hour = 2131099842;
		public static final int msg_pulldown_msg_refresh_time_minute = 2131099841;
		public static final int msg_pulldown_title_clear = 2131099846;
		public static final int msg_title = 2131099856;
		public static final int next = 2131099666;
		public static final int no_images = 2131099686;
		public static final int normal = 2131099677;
		public static final int nose = 2131099684;
		public static final int not_enough_space = 2131099690;
		public static final int place_unknown = 2131099693;
		public static final int please_check_email = 2131099827;
		public static final int please_input_email = 2131099826;
		public static final int preview_fix_question = 2131099711;
		public static final int processing = 2131099672;
		public static final int register = 2131099724;
		public static final int register_email = 2131099725;
		public static final int register_email_hint = 2131099726;
		public static final int register_invalid_email = 2131099731;
		public static final int register_nickname = 2131099727;
		public static final int register_nickname_hint = 2131099728;
		public static final int register_ok = 2131099736;
		public static final int register_password = 2131099729;
		public static final int register_password_hint = 2131099730;
		public static final int register_short_nick = 2131099732;
		public static final int register_short_password = 2131099734;
		public static final int register_space_password = 2131099735;
		public static final int register_special_nick = 2131099733;
		public static final int right_eye = 2131099683;
		public static final int sample_images = 2131099692;
		public static final int save_and_share = 2131099884;
		public static final int save_share = 2131099665;
		public static final int save_share_back_dialog = 2131099824;
		public static final int save_share_cancel = 2131099866;
		public static final int save_share_content = 2131099820;
		public static final int save_share_content2 = 2131099821;
		public static final int save_share_content3 = 2131099822;
		public static final int save_share_email_chooser = 2131099869;
		public static final int save_share_has_saved = 2131099818;
		public static final int save_share_mail = 2131099865;
		public static final int save_share_no_sdcard = 2131099825;
		public static final int save_share_qzone = 2131099862;
		public static final int save_share_renren = 2131099863;
		public static final int save_share_save = 2131099817;
		public static final int save_share_share = 2131099819;
		public static final int save_share_sina = 2131099860;
		public static final int save_share_tencent = 2131099861;
		public static final int save_share_title = 2131099823;
		public static final int save_share_weixin = 2131099864;
		public static final int save_share_weixin_err_auth_denied = 2131099873;
		public static final int save_share_weixin_err_ok = 2131099871;
		public static final int save_share_weixin_err_user_cancel = 2131099872;
		public static final int save_share_weixin_install = 2131099867;
		public static final int save_share_weixin_timeline_not_support = 2131099870;
		public static final int save_share_weixin_version = 2131099868;
		public static final int save_success = 2131099674;
		public static final int saved_to_system_album = 2131099886;
		public static final int saving_to_system_album = 2131099885;
		public static final int select_photos = 2131099688;
		public static final int setting = 2131099694;
		public static final int setting_about = 2131099702;
		public static final int setting_camera_fix = 2131099706;
		public static final int setting_feedback = 2131099701;
		public static final int setting_home = 2131099695;
		public static final int setting_judge = 2131099699;
		public static final int setting_login = 2131099696;
		public static final int setting_offical = 2131099704;
		public static final int setting_save = 2131099705;
		public static final int setting_sns_bind = 2131099698;
		public static final int setting_user_info = 2131099697;
		public static final int setting_weibo = 2131099703;
		public static final int setting_weibo1 = 2131099700;
		public static final int share_to_friends = 2131099890;
		public static final int share_to_more = 2131099894;
		public static final int share_to_qzone = 2131099891;
		public static final int share_to_renren = 2131099893;
		public static final int share_to_sina_weibo = 2131099888;
		public static final int share_to_tencent_weibo = 2131099892;
		public static final int share_to_weixin = 2131099889;
		public static final int shareto_hint = 2131099876;
		public static final int shareto_send = 2131099875;
		public static final int shareto_shareto = 2131099878;
		public static final int shareto_success = 2131099880;
		public static final int shareto_text_count = 2131099877;
		public static final int shareto_title = 2131099874;
		public static final int sharing = 2131099879;
		public static final int signin = 2131099716;
		public static final int signin_email = 2131099717;
		public static final int signin_email_hint = 2131099718;
		public static final int signin_forget = 2131099722;
		public static final int signin_new = 2131099721;
		public static final int signin_others = 2131099723;
		public static final int signin_password = 2131099719;
		public static final int signin_password_hint = 2131099720;
		public static final int sns = 2131099775;
		public static final int sns_bind = 2131099781;
		public static final int sns_name = 2131099780;
		public static final int sns_qzone = 2131099778;
		public static final int sns_renren = 2131099779;
		public static final int sns_sina = 2131099776;
		public static final int sns_tencent = 2131099777;
		public static final int sns_unbind = 2131099782;
		public static final int stareto_failed = 2131099881;
		public static final int start_download = 2131099899;
		public static final int start_page_back_confirm = 2131099883;
		public static final int strong = 2131099678;
		public static final int submit_exit_edit = 2131099673;
		public static final int tip_undo = 2131099898;
		public static final int unnamed = 2131099795;
		public static final int untagged = 2131099796;
		public static final int update_btn_cancel = 2131099855;
		public static final int update_btn_ok = 2131099854;
		public static final int update_is_new_version = 2131099882;
		public static final int update_notif_event_content = 2131099859;
		public static final int update_notif_event_title = 2131099858;
		public static final int update_notif_title = 2131099857;
		public static final int update_password = 2131099765;
		public static final int update_password_confirm = 2131099770;
		public static final int update_password_failed = 2131099772;
		public static final int update_password_new = 2131099768;
		public static final int update_password_new_hint = 2131099769;
		public static final int update_password_old = 2131099766;
		public static final int update_password_old_hint = 2131099767;
		public static final int update_password_short_new_password = 2131099773;
		public static final int update_password_space_new_password = 2131099774;
		public static final int update_password_success = 2131099771;
		public static final int update_title = 2131099853;
		public static final int wait_scanning = 2131099689;
		public static final int weak = 2131099676;
		public static final int web_close = 2131099851;
		public static final int weibo = 2131099793;
		public static final int weibo_close = 2131099794;
		public static final int wheel_cancel = 2131099758;
		public static final int wheel_confirm = 2131099759;
	}
	public static final class style {
		public static final int AppBaseTheme = 2131427328;
		public static final int AppTheme = 2131427329;
		public static final int bottom_bar = 2131427337;
		public static final int bottom_bar_text = 2131427340;
		public static final int dialog = 2131427343;
		public static final int folder_title = 2131427330;
		public static final int gallery = 2131427331;
		public static final int list_title_text = 2131427336;
		public static final int makeup_bottom_bar = 2131427338;
		public static final int popupToast = 2131427341;
		public static final int popupToastNoExit = 2131427342;
		public static final int share_button_text = 2131427335;
		public static final int share_cancel_text = 2131427334;
		public static final int textview_key_point = 2131427339;
		public static final int title_bar = 2131427332;
		public static final int title_bar_button_text = 2131427333;
	}
	public static final class styleable {
		/**
         * Attributes that can be used with a AnimationButton.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #AnimationButton_FrontLayer com.arcsoft.camera365:FrontLayer}</code></td><td></td></tr>
         * <tr><td><code>{@link #AnimationButton_MiddleLayer com.arcsoft.camera365:MiddleLayer}</code></td><td></td></tr>
         * </table>
         * @see #AnimationButton_FrontLayer
         * @see #AnimationButton_MiddleLayer
         */
		public static final int[] AnimationButton = { 2130772009, 2130772010 };
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#FrontLayer}
         * attribute's value can be found in the {@link #AnimationButton} array.
         *
         * @attr name com.arcsoft.camera365:FrontLayer
         */
		public static final int AnimationButton_FrontLayer = 1;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#MiddleLayer}
         * attribute's value can be found in the {@link #AnimationButton} array.
         *
         * @attr name com.arcsoft.camera365:MiddleLayer
         */
		public static final int AnimationButton_MiddleLayer = 0;
		/**
         * Attributes that can be used with a CellLayout.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CellLayout_bottomPadding com.arcsoft.camera365:bottomPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CellLayout_horCells com.arcsoft.camera365:horCells}</code></td><td></td></tr>
         * <tr><td><code>{@link #CellLayout_leftPadding com.arcsoft.camera365:leftPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CellLayout_rightPadding com.arcsoft.camera365:rightPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CellLayout_topPadding com.arcsoft.camera365:topPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CellLayout_verCells com.arcsoft.camera365:verCells}</code></td><td></td></tr>
         * </table>
         * @see #CellLayout_bottomPadding
         * @see #CellLayout_horCells
         * @see #CellLayout_leftPadding
         * @see #CellLayout_rightPadding
         * @see #CellLayout_topPadding
         * @see #CellLayout_verCells
         */
		public static final int[] CellLayout = { 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000 };
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#bottomPadding}
         * attribute's value can be found in the {@link #CellLayout} array.
         *
         * @attr name com.arcsoft.camera365:bottomPadding
         */
		public static final int CellLayout_bottomPadding = 3;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#horCells}
         * attribute's value can be found in the {@link #CellLayout} array.
         *
         * @attr name com.arcsoft.camera365:horCells
         */
		public static final int CellLayout_horCells = 4;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#leftPadding}
         * attribute's value can be found in the {@link #CellLayout} array.
         *
         * @attr name com.arcsoft.camera365:leftPadding
         */
		public static final int CellLayout_leftPadding = 0;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#rightPadding}
         * attribute's value can be found in the {@link #CellLayout} array.
         *
         * @attr name com.arcsoft.camera365:rightPadding
         */
		public static final int CellLayout_rightPadding = 1;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#topPadding}
         * attribute's value can be found in the {@link #CellLayout} array.
         *
         * @attr name com.arcsoft.camera365:topPadding
         */
		public static final int CellLayout_topPadding = 2;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#verCells}
         * attribute's value can be found in the {@link #CellLayout} array.
         *
         * @attr name com.arcsoft.camera365:verCells
         */
		public static final int CellLayout_verCells = 5;
		/**
         * Attributes that can be used with a FaceView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FaceView_Background com.arcsoft.camera365:Background}</code></td><td></td></tr>
         * <tr><td><code>{@link #FaceView_FitImage com.arcsoft.camera365:FitImage}</code></td><td></td></tr>
         * <tr><td><code>{@link #FaceView_showMagnifier com.arcsoft.camera365:showMagnifier}</code></td><td></td></tr>
         * </table>
         * @see #FaceView_Background
         * @see #FaceView_FitImage
         * @see #FaceView_showMagnifier
         */
		public static final int[] FaceView = { 2130771992, 2130771993, 2130771994 };
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#Background}
         * attribute's value can be found in the {@link #FaceView} array.
         *
         * @attr name com.arcsoft.camera365:Background
         */
		public static final int FaceView_Background = 0;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#FitImage}
         * attribute's value can be found in the {@link #FaceView} array.
         *
         * @attr name com.arcsoft.camera365:FitImage
         */
		public static final int FaceView_FitImage = 1;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#showMagnifier}
         * attribute's value can be found in the {@link #FaceView} array.
         *
         * @attr name com.arcsoft.camera365:showMagnifier
         */
		public static final int FaceView_showMagnifier = 2;
		/**
         * Attributes that can be used with a GridList.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #GridList_glBottomPadding com.arcsoft.camera365:glBottomPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glCellHeight com.arcsoft.camera365:glCellHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glCellWidth com.arcsoft.camera365:glCellWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glLeftPadding com.arcsoft.camera365:glLeftPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glRightPadding com.arcsoft.camera365:glRightPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glRows com.arcsoft.camera365:glRows}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glScrollOrientation com.arcsoft.camera365:glScrollOrientation}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glSpacing com.arcsoft.camera365:glSpacing}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridList_glTopPadding com.arcsoft.camera365:glTopPadding}</code></td><td></td></tr>
         * </table>
         * @see #GridList_glBottomPadding
         * @see #GridList_glCellHeight
         * @see #GridList_glCellWidth
         * @see #GridList_glLeftPadding
         * @see #GridList_glRightPadding
         * @see #GridList_glRows
         * @see #GridList_glScrollOrientation
         * @see #GridList_glSpacing
         * @see #GridList_glTopPadding
         */
		public static final int[] GridList = { 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glBottomPadding}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glBottomPadding
         */
		public static final int GridList_glBottomPadding = 3;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glCellHeight}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glCellHeight
         */
		public static final int GridList_glCellHeight = 6;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glCellWidth}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glCellWidth
         */
		public static final int GridList_glCellWidth = 5;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glLeftPadding}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glLeftPadding
         */
		public static final int GridList_glLeftPadding = 0;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glRightPadding}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glRightPadding
         */
		public static final int GridList_glRightPadding = 1;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glRows}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glRows
         */
		public static final int GridList_glRows = 7;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glScrollOrientation}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glScrollOrientation
         */
		public static final int GridList_glScrollOrientation = 8;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glSpacing}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glSpacing
         */
		public static final int GridList_glSpacing = 4;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#glTopPadding}
         * attribute's value can be found in the {@link #GridList} array.
         *
         * @attr name com.arcsoft.camera365:glTopPadding
         */
		public static final int GridList_glTopPadding = 2;
		/**
         * Attributes that can be used with a GridViewSpecial.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #GridViewSpecial_endPadding com.arcsoft.camera365:endPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridViewSpecial_gridSize com.arcsoft.camera365:gridSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridViewSpecial_lineGrid com.arcsoft.camera365:lineGrid}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridViewSpecial_scrollOrientation com.arcsoft.camera365:scrollOrientation}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridViewSpecial_spacing com.arcsoft.camera365:spacing}</code></td><td></td></tr>
         * <tr><td><code>{@link #GridViewSpecial_startPadding com.arcsoft.camera365:startPadding}</code></td><td></td></tr>
         * </table>
         * @see #GridViewSpecial_endPadding
         * @see #GridViewSpecial_gridSize
         * @see #GridViewSpecial_lineGrid
         * @see #GridViewSpecial_scrollOrientation
         * @see #GridViewSpecial_spacing
         * @see #GridViewSpecial_startPadding
         */
		public static final int[] GridViewSpecial = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973 };
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#endPadding}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         *
         * @attr name com.arcsoft.camera365:endPadding
         */
		public static final int GridViewSpecial_endPadding = 1;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#gridSize}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         *
         * @attr name com.arcsoft.camera365:gridSize
         */
		public static final int GridViewSpecial_gridSize = 3;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#lineGrid}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         *
         * @attr name com.arcsoft.camera365:lineGrid
         */
		public static final int GridViewSpecial_lineGrid = 4;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#scrollOrientation}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         *
         * @attr name com.arcsoft.camera365:scrollOrientation
         */
		public static final int GridViewSpecial_scrollOrientation = 5;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#spacing}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         *
         * @attr name com.arcsoft.camera365:spacing
         */
		public static final int GridViewSpecial_spacing = 2;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#startPadding}
         * attribute's value can be found in the {@link #GridViewSpecial} array.
         *
         * @attr name com.arcsoft.camera365:startPadding
         */
		public static final int GridViewSpecial_startPadding = 0;
		/**
         * Attributes that can be used with a Panel.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #Panel_animationDuration com.arcsoft.camera365:animationDuration}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_closedHandle com.arcsoft.camera365:closedHandle}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_content com.arcsoft.camera365:content}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_gradientColor com.arcsoft.camera365:gradientColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_handle com.arcsoft.camera365:handle}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_handle_anchor com.arcsoft.camera365:handle_anchor}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_linearFlying com.arcsoft.camera365:linearFlying}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_openedHandle com.arcsoft.camera365:openedHandle}</code></td><td></td></tr>
         * <tr><td><code>{@link #Panel_position com.arcsoft.camera365:position}</code></td><td></td></tr>
         * </table>
         * @see #Panel_animationDuration
         * @see #Panel_closedHandle
         * @see #Panel_content
         * @see #Panel_gradientColor
         * @see #Panel_handle
         * @see #Panel_handle_anchor
         * @see #Panel_linearFlying
         * @see #Panel_openedHandle
         * @see #Panel_position
         */
		public static final int[] Panel = { 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991 };
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#animationDuration}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:animationDuration
         */
		public static final int Panel_animationDuration = 0;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#closedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:closedHandle
         */
		public static final int Panel_closedHandle = 6;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#content}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:content
         */
		public static final int Panel_content = 3;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#gradientColor}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:gradientColor
         */
		public static final int Panel_gradientColor = 8;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#handle}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:handle
         */
		public static final int Panel_handle = 2;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#handle_anchor}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:handle_anchor
         */
		public static final int Panel_handle_anchor = 7;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#linearFlying}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:linearFlying
         */
		public static final int Panel_linearFlying = 4;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#openedHandle}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:openedHandle
         */
		public static final int Panel_openedHandle = 5;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#position}
         * attribute's value can be found in the {@link #Panel} array.
         *
         * @attr name com.arcsoft.camera365:position
         */
		public static final int Panel_position = 1;
		/**
         * Attributes that can be used with a SideSliding.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SideSliding_duration com.arcsoft.camera365:duration}</code></td><td></td></tr>
         * <tr><td><code>{@link #SideSliding_sideclosedHandle com.arcsoft.camera365:sideclosedHandle}</code></td><td></td></tr>
         * <tr><td><code>{@link #SideSliding_sidecontent com.arcsoft.camera365:sidecontent}</code></td><td></td></tr>
         * <tr><td><code>{@link #SideSliding_sidehandle com.arcsoft.camera365:sidehandle}</code></td><td></td></tr>
         * <tr><td><code>{@link #SideSliding_sidelinearFlying com.arcsoft.camera365:sidelinearFlying}</code></td><td></td></tr>
         * <tr><td><code>{@link #SideSliding_sideopenedHandle com.arcsoft.camera365:sideopenedHandle}</code></td><td></td></tr>
         * <tr><td><code>{@link #SideSliding_sideposition com.arcsoft.camera365:sideposition}</code></td><td></td></tr>
         * <tr><td><code>{@link #SideSliding_sideweight com.arcsoft.camera365:sideweight}</code></td><td></td></tr>
         * </table>
         * @see #SideSliding_duration
         * @see #SideSliding_sideclosedHandle
         * @see #SideSliding_sidecontent
         * @see #SideSliding_sidehandle
         * @see #SideSliding_sidelinearFlying
         * @see #SideSliding_sideopenedHandle
         * @see #SideSliding_sideposition
         * @see #SideSliding_sideweight
         */
		public static final int[] SideSliding = { 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008 };
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#duration}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:duration
         */
		public static final int SideSliding_duration = 0;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#sideclosedHandle}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:sideclosedHandle
         */
		public static final int SideSliding_sideclosedHandle = 7;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#sidecontent}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:sidecontent
         */
		public static final int SideSliding_sidecontent = 3;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#sidehandle}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:sidehandle
         */
		public static final int SideSliding_sidehandle = 2;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#sidelinearFlying}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:sidelinearFlying
         */
		public static final int SideSliding_sidelinearFlying = 4;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#sideopenedHandle}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:sideopenedHandle
         */
		public static final int SideSliding_sideopenedHandle = 6;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#sideposition}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:sideposition
         */
		public static final int SideSliding_sideposition = 1;
		/**
         * <p>This symbol is the offset where the {@link com.arcsoft.camera365.R.attr#sideweight}
         * attribute's value can be found in the {@link #SideSliding} array.
         *
         * @attr name com.arcsoft.camera365:sideweight
         */
		public static final int SideSliding_sideweight = 5;
	}
}
