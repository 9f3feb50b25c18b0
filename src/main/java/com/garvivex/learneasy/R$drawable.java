package com.garvivex.learneasy;

/**
 * Drawable ids, all with type byte 0x08 in package 0x7f. The fields are static but not final, so
 * they are not compile-time constants. They cannot serve as switch case labels, and each use reads
 * the field at run time instead of inlining the number.
 */
public final class R$drawable {
    /**
     * Entries are in ascending name order, and their ids ascend with them. The sequence is not
     * dense: after 0x7f080057 the next id is 0x7f080067. Code must never derive one drawable from
     * another by adding an offset.
     */
    public static int ai_camera_album_icon = 0x7f080056;
    public static int ai_camera_light_off_icon = 0x7f080057;
    public static int bd_ocr_round_corner = 0x7f080067;
    public static int bg_add_new_tag = 0x7f080068;
    public static int bg_ai_bottom_panel = 0x7f080069;
    public static int bg_ai_first_shot = 0x7f08006a;
    public static int bg_ai_first_shot_delete = 0x7f08006b;
    public static int bg_ai_frame = 0x7f08006c;
    public static int bg_ai_guide = 0x7f08006d;
    public static int bg_ai_mode_card = 0x7f08006e;
    public static int bg_ai_optimize_btn = 0x7f08006f;
    public static int bg_ai_print_ready = 0x7f080070;
    public static int bg_ai_progress_fill = 0x7f080071;
    public static int bg_ai_progress_track = 0x7f080072;
    public static int bg_ai_review_primary = 0x7f080073;
    public static int bg_ai_review_secondary = 0x7f080074;
    public static int bg_ai_segment_selected = 0x7f080075;
    public static int bg_ai_segment_unselected = 0x7f080076;
    public static int bg_ai_side_button = 0x7f080077;
    public static int bg_ai_success_card = 0x7f080078;
    public static int bg_ai_suggest_card = 0x7f080079;
    public static int bg_ai_take_inner = 0x7f08007a;
    public static int bg_ai_take_outer = 0x7f08007b;
    public static int bg_b5toa4_check_selector = 0x7f08007c;
    public static int bg_basic_home_top = 0x7f08007d;
    public static int bg_basic_member_card = 0x7f08007e;
    public static int bg_basic_member_cta = 0x7f08007f;
    public static int bg_black_ai_gradient_border = 0x7f080080;
    public static int bg_black_corner = 0x7f080081;
    public static int bg_black_gradient = 0x7f080082;
    public static int bg_black_gradient_border = 0x7f080083;
    public static int bg_black_half_corner = 0x7f080084;
    public static int bg_blue_bg_circle = 0x7f080085;
    public static int bg_blue_circle = 0x7f080086;
    public static int bg_blue_circle_small = 0x7f080087;
    public static int bg_blue_corner = 0x7f080088;
    public static int bg_blue_gradient = 0x7f080089;
    public static int bg_blue_half_corner = 0x7f08008a;
    public static int bg_blue_point = 0x7f08008b;
    public static int bg_box_border = 0x7f08008c;
    public static int bg_box_border_checked = 0x7f08008d;
    /**
     * Pass these ids to setImageResource, setBackgroundResource or ContextCompat.getDrawable; an
     * id is not a Drawable. None of them is 0, and the platform setters take 0 to mean no
     * resource, so 0 works as an unset marker.
     */
    public static int bg_common_loading = 0x7f08008e;
    public static int bg_crop_image_selector = 0x7f08008f;
    public static int bg_erase_bitmap_selector = 0x7f080090;
    /**
     * bg_eraser_1 to bg_eraser_6 hold consecutive ids 0x91 to 0x96 only because no other name
     * sorts between them. A new drawable named bg_eraser_10 would sort after bg_eraser_1 and shift
     * the rest. Pick among them with an explicit array of ids, not base id plus index.
     */
    public static int bg_eraser_1 = 0x7f080091;
    public static int bg_eraser_2 = 0x7f080092;
    public static int bg_eraser_3 = 0x7f080093;
    public static int bg_eraser_4 = 0x7f080094;
    public static int bg_eraser_5 = 0x7f080095;
    public static int bg_eraser_6 = 0x7f080096;
    public static int bg_export_pdf_highlight = 0x7f080097;
    public static int bg_grade_corner = 0x7f080098;
    public static int bg_grey_corner = 0x7f080099;
    public static int bg_group_tag_corner = 0x7f08009a;
    public static int bg_home_blue_gradient = 0x7f08009b;
    public static int bg_knowledge_section = 0x7f08009c;
    public static int bg_light_blue_corner = 0x7f08009d;
    public static int bg_loading_border = 0x7f08009e;
    public static int bg_page_indicator_focused = 0x7f08009f;
    public static int bg_page_indicator_unfocused = 0x7f0800a0;
    public static int bg_print_consult_avatar_ring = 0x7f0800a1;
    public static int bg_print_consult_bubble = 0x7f0800a2;
    public static int bg_print_consult_button = 0x7f0800a3;
    public static int bg_print_consult_dot = 0x7f0800a4;
    public static int bg_print_optimize_card = 0x7f0800a5;
    public static int bg_print_optimize_vip = 0x7f0800a6;
    public static int bg_printer_dialog_secondary = 0x7f0800a7;
    public static int bg_printer_dropdown_popup = 0x7f0800a8;
    public static int bg_printer_info_tip = 0x7f0800a9;
    public static int bg_printer_input_selector = 0x7f0800aa;
    public static int bg_printer_item_selected = 0x7f0800ab;
    public static int bg_printer_play_circle = 0x7f0800ac;
    public static int bg_printer_setting_toast = 0x7f0800ad;
    public static int bg_printer_status_ok = 0x7f0800ae;
    public static int bg_printer_status_pdf = 0x7f0800af;
    public static int bg_printer_status_warn = 0x7f0800b0;
    public static int bg_printer_unsupported_icon = 0x7f0800b1;
    public static int bg_printer_video = 0x7f0800b2;
    public static int bg_problem_answer_card = 0x7f0800b3;
    public static int bg_problem_answer_chip = 0x7f0800b4;
    public static int bg_problem_inner_chip = 0x7f0800b5;
    public static int bg_problem_knowledge_card = 0x7f0800b6;
    public static int bg_problem_method_card = 0x7f0800b7;
    public static int bg_problem_title_indicator_green = 0x7f0800b8;
    public static int bg_problem_title_indicator_orange = 0x7f0800b9;
    public static int bg_problem_white_card = 0x7f0800ba;
    public static int bg_profile_yellow = 0x7f0800bb;
    public static int bg_qcl_benefit_icon = 0x7f0800bc;
    public static int bg_qcl_benefits = 0x7f0800bd;
    public static int bg_qcl_close = 0x7f0800be;
    public static int bg_qcl_countdown = 0x7f0800bf;
    public static int bg_qcl_cta = 0x7f0800c0;
    public static int bg_qcl_dialog = 0x7f0800c1;
    public static int bg_qcl_limit_badge = 0x7f0800c2;
    public static int bg_qcl_promise = 0x7f0800c3;
    public static int bg_qcl_secondary = 0x7f0800c4;
    public static int bg_query_compat_dialog = 0x7f0800c5;
    public static int bg_red_circle = 0x7f0800c6;
    public static int bg_redo_selector = 0x7f0800c7;
    public static int bg_step_number_circle = 0x7f0800c8;
    public static int bg_switch_group = 0x7f0800c9;
    public static int bg_tab_blue_corner = 0x7f0800ca;
    public static int bg_tab_cuoti = 0x7f0800cb;
    public static int bg_tab_cuoti_old = 0x7f0800cc;
    public static int bg_tab_gray_corner = 0x7f0800cd;
    public static int bg_tab_home = 0x7f0800ce;
    public static int bg_tab_jingzhun = 0x7f0800cf;
    public static int bg_tab_mine = 0x7f0800d0;
    public static int bg_tab_video = 0x7f0800d1;
    public static int bg_text_color_check_selector = 0x7f0800d2;
    public static int bg_text_color_selector = 0x7f0800d3;
    public static int bg_undo_selector = 0x7f0800d4;
    public static int bg_unified_pay_method_normal = 0x7f0800d5;
    public static int bg_unified_pay_method_selected = 0x7f0800d6;
    public static int bg_unified_vip_benefit = 0x7f0800d7;
    public static int bg_unified_vip_button = 0x7f0800d8;
    public static int bg_unified_vip_countdown = 0x7f0800d9;
    public static int bg_unified_vip_hint = 0x7f0800da;
    public static int bg_unified_vip_option_normal = 0x7f0800db;
    public static int bg_unified_vip_option_selected = 0x7f0800dc;
    public static int bg_unified_vip_quota = 0x7f0800dd;
    public static int bg_unified_vip_sheet = 0x7f0800de;
    /**
     * Ids jump from 0x7f0800de to 0x7f0800e1 here; 0x7f0800df and 0x7f0800e0 have no field in this
     * class.
     */
    public static int bg_uvp_benefit_card = 0x7f0800e1;
    public static int bg_uvp_benefit_icon = 0x7f0800e2;
    public static int bg_uvp_close_btn = 0x7f0800e3;
    public static int bg_uvp_confirm_btn = 0x7f0800e4;
    public static int bg_uvp_countdown = 0x7f0800e5;
    public static int bg_uvp_countdown_block = 0x7f0800e6;
    public static int bg_uvp_free_quota = 0x7f0800e7;
    public static int bg_uvp_hero_badge = 0x7f0800e8;
    public static int bg_uvp_hero_card = 0x7f0800e9;
    public static int bg_uvp_hero_save = 0x7f0800ea;
    public static int bg_uvp_horiz_divider = 0x7f0800eb;
    public static int bg_uvp_option_normal_v2 = 0x7f0800ec;
    public static int bg_uvp_option_selected_v2 = 0x7f0800ed;
    public static int bg_uvp_pay_method_normal = 0x7f0800ee;
    public static int bg_uvp_pay_method_selected = 0x7f0800ef;
    public static int bg_uvp_pay_section = 0x7f0800f0;
    public static int bg_uvp_radio_inner = 0x7f0800f1;
    public static int bg_uvp_radio_outer_normal = 0x7f0800f2;
    public static int bg_uvp_radio_outer_selected = 0x7f0800f3;
    public static int bg_uvp_renew_tip = 0x7f0800f4;
    public static int bg_uvp_scene_hint_container = 0x7f0800f5;
    public static int bg_uvp_scene_hint_line = 0x7f0800f6;
    public static int bg_uvp_sheet = 0x7f0800f7;
    public static int bg_uvp_tag_month = 0x7f0800f8;
    public static int bg_uvp_tag_save = 0x7f0800f9;
    public static int bg_uvp_tag_season = 0x7f0800fa;
    public static int bg_video_tab_indicator = 0x7f0800fb;
    public static int bg_vip_blue_gradient = 0x7f0800fc;
    public static int bg_vip_blue_gradient2 = 0x7f0800fd;
    public static int bg_white_corner = 0x7f0800fe;
    public static int bg_white_half = 0x7f0800ff;
    public static int bg_white_half_corner = 0x7f080100;
    public static int bg_yellow_gradient = 0x7f080101;
    public static int circle_progress_drawable = 0x7f08010f;
    public static int hddd_common_bg_r4_border_ff7002 = 0x7f080124;
    public static int ic_ai_light_off = 0x7f080125;
    public static int ic_ai_light_on = 0x7f080126;
    public static int ic_ai_photo_album = 0x7f080127;
    public static int ic_ai_sparkle = 0x7f080128;
    public static int ic_check_circle = 0x7f080129;
    public static int ic_launcher_background = 0x7f08012e;
    public static int ic_launcher_foreground = 0x7f08012f;
    public static int ic_left_bottom_rect = 0x7f080130;
    public static int ic_left_top_rect = 0x7f080131;
    public static int ic_print_optimize_alert = 0x7f080136;
    public static int ic_print_optimize_chevron_right = 0x7f080137;
    public static int ic_print_optimize_star = 0x7f080138;
    public static int ic_problem_method_concentric = 0x7f080139;
    public static int ic_problem_toast_chevron = 0x7f08013a;
    public static int ic_qcl_camera = 0x7f08013b;
    public static int ic_qcl_close = 0x7f08013c;
    public static int ic_qcl_cloud = 0x7f08013d;
    public static int ic_qcl_file_check = 0x7f08013e;
    public static int ic_qcl_refresh = 0x7f08013f;
    public static int ic_right_bottom_rect = 0x7f080140;
    public static int ic_right_top_rect = 0x7f080141;
    /**
     * This id is an int like any other; the field carries nothing about the file format behind it.
     */
    public static int ic_src_zhineng_gif = 0x7f080142;
    public static int ic_uvp_benefit_camera = 0x7f080147;
    public static int ic_uvp_benefit_chart = 0x7f080148;
    public static int ic_uvp_benefit_cloud = 0x7f080149;
    public static int ic_uvp_benefit_file_check = 0x7f08014a;
    public static int ic_uvp_benefit_file_text = 0x7f08014b;
    public static int ic_uvp_benefit_graduation = 0x7f08014c;
    public static int ic_uvp_benefit_play = 0x7f08014d;
    public static int ic_uvp_benefit_refresh = 0x7f08014e;
    /**
     * Ids change when drawables are added, removed or renamed between builds. They must not be
     * saved to disk or preferences or sent over a network; keep the name and resolve it again.
     */
    public static int iv_src_box_add = 0x7f080155;
    public static int iv_src_common_loading = 0x7f080156;
    public static int print_kefu = 0x7f080184;
    public static int ps_blue_num_oval_selected = 0x7f08018a;
    public static int ps_blue_preview_gallery_frame = 0x7f08018b;
    public static int ps_default_num_selector = 0x7f080197;
    public static int ps_demo_only_album_bg = 0x7f080198;
    public static int ps_preview_checkbox_selector = 0x7f0801be;
    public static int ps_preview_gallery_bg = 0x7f0801bf;
    public static int ps_select_complete_bg = 0x7f0801c3;
    public static int ps_select_complete_normal_bg = 0x7f0801c4;
    public static int tab_background = 0x7f080205;
    public static int tab_background_selected = 0x7f080206;
    public static int tab_background_unselected = 0x7f080207;
    public static int tab_model_background = 0x7f080208;
    public static int tab_model_background_selected = 0x7f080209;
    public static int tab_model_background_unselected = 0x7f08020a;
    public static int umeng_push_notification_default_large_icon = 0x7f080211;
    public static int umeng_push_notification_default_small_icon = 0x7f080212;
    public static int verify_code_edittext_border = 0x7f080214;
    /**
     * xymly is the last drawable: 0x0215 gives entry index 533 within the type.
     */
    public static int xymly = 0x7f080215;

    /**
     * The private constructor keeps the class from being instantiated outside it; all access goes
     * through the static fields.
     */
    private R$drawable() {
    }
}
