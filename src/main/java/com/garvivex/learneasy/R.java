package com.garvivex.learneasy;

public final class R {
    private R() {
    }

    public static final class anim {
        /**
         * 0x7f010019 splits into package 0x7f, type 0x01 and entry index 25.
         */
        public static int camera_take_picture = 0x7f010019;

        private anim() {
        }
    }

    public static final class array {
        /**
         * These ids are not final, so they cannot be switch case labels.
         */
        public static int paper_tabs = 0x7f030004;
        public static int schema_tabs = 0x7f030005;

        private array() {
        }
    }

    /**
     * Attribute ids, type byte 0x04. Each int identifies an attribute, not the value set for it in
     * XML.
     */
    public static final class attr {
        public static int Mine_centent = 0x7f040000;
        public static int Mine_end = 0x7f040001;
        public static int Mine_src = 0x7f040002;
        public static int cd_button = 0x7f0400ee;
        public static int cd_content = 0x7f0400ef;
        public static int cd_title = 0x7f0400f0;
        public static int centerDownLayout = 0x7f0400f1;
        public static int centerLayout = 0x7f0400f2;
        public static int centerView = 0x7f0400f3;
        public static int contentTipView = 0x7f04016f;
        public static int contentView = 0x7f040170;
        public static int focusedId = 0x7f040246;
        public static int gapWidth = 0x7f040257;
        public static int isRight = 0x7f04028b;
        public static int leftDownView = 0x7f040310;
        public static int llBackground = 0x7f040326;
        public static int llLeftTextMaxLength = 0x7f040327;
        public static int llLeftTextSize = 0x7f040328;
        public static int llLeftTextView = 0x7f040329;
        public static int llLeftisBold = 0x7f04032a;
        public static int llRightName = 0x7f04032b;
        public static int llRightText = 0x7f04032c;
        public static int llRightTextMaxLength = 0x7f04032d;
        public static int llline = 0x7f04032e;
        public static int maxHeight = 0x7f040357;
        public static int rightUpTwoView = 0x7f040404;
        public static int rightUpView = 0x7f040405;
        /**
         * Ids are sparse, from entry 0x0000 up to 0x05a3 = 1443, so never derive one attribute id from
         * another by offset.
         */
        public static int unfocusedId = 0x7f0405a3;

        private attr() {
        }
    }

    /**
     * Color ids, type byte 0x06. Each is a resource id, not an ARGB value. Passed straight to
     * setTextColor or setBackgroundColor it draws a wrong color, so resolve it with
     * ContextCompat.getColor first.
     */
    public static final class color {
        public static int black = 0x7f060023;
        public static int border_bg_color = 0x7f060024;
        public static int border_blue = 0x7f060025;
        public static int box_merge_color = 0x7f060026;
        public static int btn_blue_text = 0x7f06002d;
        /**
         * Names such as c_D8D8D8 are only identifiers. The resolved color comes from the resource
         * file, not from the name or the id.
         */
        public static int c_D8D8D8 = 0x7f060030;
        public static int c_FF7002 = 0x7f060031;
        public static int c_d1e7fc = 0x7f060032;
        public static int c_dbdbdb = 0x7f060033;
        public static int camera_light_on = 0x7f060034;
        public static int common_activity_background = 0x7f060041;
        public static int common_black = 0x7f060042;
        public static int common_blue_circle = 0x7f060043;
        public static int common_button_grey = 0x7f060044;
        public static int common_dividing_line = 0x7f060045;
        public static int common_light_grey = 0x7f060046;
        public static int common_line_color = 0x7f060047;
        public static int common_red_circle = 0x7f060048;
        public static int common_red_text = 0x7f060049;
        public static int common_theme_background = 0x7f06004a;
        public static int common_theme_black = 0x7f06004b;
        public static int common_theme_blue = 0x7f06004c;
        public static int common_theme_blue_alpha = 0x7f06004d;
        public static int common_theme_grey = 0x7f06004e;
        public static int common_transparent = 0x7f06004f;
        public static int match_btn_grey = 0x7f060089;
        public static int ps_color_53575e = 0x7f0600fc;
        public static int ps_color_9b = 0x7f060102;
        public static int ps_color_black = 0x7f060109;
        public static int ps_color_half_grey = 0x7f060118;
        public static int ps_color_white = 0x7f06011e;
        public static int purple_200 = 0x7f06011f;
        public static int purple_500 = 0x7f060120;
        public static int purple_700 = 0x7f060121;
        public static int teal_200 = 0x7f060140;
        public static int teal_700 = 0x7f060141;
        public static int unselect_color_white = 0x7f060151;
        public static int vip_button_text_color = 0x7f060157;
        public static int vip_text_color = 0x7f060158;
        public static int white = 0x7f060159;
        /**
         * Last color entry: index 0x015a = 346 within the type.
         */
        public static int white_overlay = 0x7f06015a;

        public static int color_0AC681 = 0x7f06015b;
        public static int color_3C434A = 0x7f06015c;
        public static int app_color_f591a6_t4 = 0x7f06015d;
        public static int bg_grey = 0x7f06015e;
        private color() {
        }
    }

    /**
     * Type 0x07 ids; resolve them through Resources to get a size in pixels.
     */
    public static final class dimen {
        public static int common_big_notes_text = 0x7f070065;
        public static int common_content_text = 0x7f070066;
        public static int common_list_text = 0x7f070067;
        public static int common_small_notes_text = 0x7f070068;
        public static int common_title_text = 0x7f070069;
        public static int home_title_size = 0x7f0700c0;

        private dimen() {
        }
    }

    /**
     * Drawable ids, all with type byte 0x08 in package 0x7f. The fields are static but not final, so
     * they are not compile-time constants. They cannot serve as switch case labels, and each use reads
     * the field at run time instead of inlining the number.
     */
    public static final class drawable {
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
        public static int smile_icon = 0x7f080216;
        public static int ic_online_true = 0x7f080217;
        public static int ic_online_false = 0x7f080218;
        private drawable() {
        }
    }

    /**
     * Holds the view ID constants for this package, one static int per android:id name. Each value
     * follows the Android resource ID layout 0xPPTTEEEE: 0x7f is the app's own package byte, 0x09 is
     * the type byte shared by every entry in this class, and the low 16 bits are the entry index. For
     * example, zxing = 0x7f090612 has entry index 0x612 = 1554. Values must match the resource table
     * packaged with the app. Changing a number here does not move any view; it only makes lookups such
     * as findViewById miss, which returns null.
     */
    public static final class id {
      /**
       * The fields are not final, so they are not compile-time constants. They cannot be used as
       * switch case labels, and callers must branch with if/else or equals on the int. Source order is
       * not value order: action_bar (0x...58) is listed before account (0x...53).
       */
      public static int action_bar = 0x7f090058;
      public static int account = 0x7f090053;
      public static int adView = 0x7f09006b;
      public static int aiCameraPreview = 0x7f09006d;
      public static int aiWebView = 0x7f09006e;
      /**
       * Code should never compute one ID from another by adding offsets, because the values have gaps.
       * account is 0x...53 and the next listed value is 0x...58. all is 0x...71 and answerIndicator
       * jumps to 0x...79.
       */
      public static int all = 0x7f090071;
      public static int answerIndicator = 0x7f090079;
      public static int answerTitle = 0x7f09007a;
      public static int answer_area = 0x7f09007b;
      public static int b5_tip = 0x7f090099;
      public static int background = 0x7f09009b;
      public static int banner = 0x7f09009c;
      public static int basicContent = 0x7f0900a3;
      public static int basicHomeRoot = 0x7f0900a4;
      public static int basicManage = 0x7f0900a5;
      public static int basicProductRoot = 0x7f0900a6;
      public static int basicRefresh = 0x7f0900a7;
      public static int basicScan = 0x7f0900a8;
      public static int basicUser = 0x7f0900a9;
      public static int borderImageView = 0x7f0900b1;
      public static int bottomHandle = 0x7f0900b3;
      public static int bottomPanel = 0x7f0900b4;
      public static int btnAdd = 0x7f0900bb;
      public static int btnAiOptimize = 0x7f0900bc;
      public static int btnSave = 0x7f0900bf;
      public static int btnSignOut = 0x7f0900c0;
      public static int btnSwitchOptimized = 0x7f0900c1;
      public static int btnSwitchOriginal = 0x7f0900c2;
      public static int btn_back = 0x7f0900c3;
      /**
       * bview, cImage and similar short names are used as they stand. Only the name and its number
       * link a layout to code, so renaming a field without renaming the android:id breaks the lookup.
       */
      public static int bview = 0x7f0900cb;
      public static int cImage = 0x7f0900cc;
      public static int cameraPreview = 0x7f0900d1;
      public static int camera_layout = 0x7f0900d2;
      public static int cancel = 0x7f0900d3;
      public static int cancel_button = 0x7f0900d5;
      public static int captureFrame = 0x7f0900d6;
      public static int card = 0x7f0900d7;
      public static int cardView = 0x7f0900d8;
      public static int cardView1 = 0x7f0900d9;
      public static int cardView2 = 0x7f0900da;
      public static int card_adView = 0x7f0900db;
      public static int checkbox = 0x7f0900e7;
      public static int circleProgress = 0x7f0900ef;
      public static int clView = 0x7f0900f1;
      public static int class_name = 0x7f0900f3;
      public static int close = 0x7f0900f8;
      public static int code = 0x7f0900fb;
      public static int code_layout = 0x7f0900fc;
      public static int confirm = 0x7f090109;
      public static int confirm_button = 0x7f09010a;
      public static int cropImageView = 0x7f090114;
      public static int crop_mask_view = 0x7f09011b;
      public static int crop_view = 0x7f09011c;
      public static int crop_view_container = 0x7f09011d;
      public static int crossProgressFill = 0x7f09011e;
      public static int crossProgressTrack = 0x7f09011f;
      public static int cv_ai_list = 0x7f09012a;
      public static int cv_now = 0x7f09012b;
      public static int cv_total = 0x7f09012c;
      public static int debug_guide = 0x7f090134;
      public static int editContent = 0x7f09015b;
      public static int edit_text = 0x7f09015d;
      public static int edit_text_view = 0x7f09015e;
      public static int editor = 0x7f09015f;
      public static int edtCode = 0x7f090160;
      public static int edtName = 0x7f090161;
      public static int edtNickName = 0x7f090162;
      public static int edtPhone = 0x7f090163;
      public static int edtText = 0x7f090164;
      public static int email = 0x7f090166;
      public static int eraser_layout = 0x7f09016d;
      public static int firstShotContainer = 0x7f09017c;
      public static int flAiLoading = 0x7f090181;
      public static int flBasicVip = 0x7f090182;
      public static int flTemplateCard = 0x7f090183;
      public static int flash = 0x7f090184;
      public static int font_size = 0x7f09018d;
      public static int frame = 0x7f090191;
      public static int frameLayout = 0x7f090192;
      public static int gallery = 0x7f090195;
      public static int getCode = 0x7f090196;
      /**
       * group1 to group4 happen to be consecutive (0x1a2 to 0x1a5), and groupPay1 follows at 0x1a6.
       * That adjacency is not a rule, so loops should list the IDs explicitly instead of counting from
       * group1.
       */
      public static int group1 = 0x7f0901a2;
      public static int group2 = 0x7f0901a3;
      public static int group3 = 0x7f0901a4;
      public static int group4 = 0x7f0901a5;
      public static int groupPay1 = 0x7f0901a6;
      public static int groupPay2 = 0x7f0901a7;
      public static int guide_camera_tab = 0x7f0901ab;
      public static int handImageView = 0x7f0901af;
      public static int header_layout = 0x7f0901b1;
      public static int hsv = 0x7f0901bb;
      public static int ibView = 0x7f0901bc;
      public static int imageLogo = 0x7f0901c3;
      public static int imageView = 0x7f0901c4;
      public static int image_tip = 0x7f0901c5;
      public static int importView = 0x7f0901cb;
      public static int indicator_points = 0x7f0901ce;
      public static int invite = 0x7f0901d1;
      public static int invite_layout = 0x7f0901d2;
      public static int itemLeft = 0x7f0901d5;
      public static int itemLeftDetail = 0x7f0901d6;
      public static int itemLeftIcon = 0x7f0901d7;
      public static int itemLeftTitle = 0x7f0901d8;
      public static int itemQclDesc = 0x7f0901d9;
      public static int itemQclIcon = 0x7f0901da;
      public static int itemQclTitle = 0x7f0901db;
      public static int itemRight = 0x7f0901dc;
      public static int itemRightDetail = 0x7f0901dd;
      public static int itemRightIcon = 0x7f0901de;
      public static int itemRightTitle = 0x7f0901df;
      public static int itlAboutUs = 0x7f0901e1;
      public static int itlContact = 0x7f0901e2;
      public static int itlFeedback = 0x7f0901e3;
      public static int itlQuestion = 0x7f0901e4;
      public static int itlSetting = 0x7f0901e5;
      public static int ivAiClose = 0x7f0901e6;
      public static int ivAlbum = 0x7f0901e7;
      public static int ivAlbumButton = 0x7f0901e8;
      public static int ivArrow = 0x7f0901e9;
      public static int ivAvatar = 0x7f0901ea;
      public static int ivBack = 0x7f0901eb;
      public static int ivCheck = 0x7f0901ec;
      public static int ivCheck1 = 0x7f0901ed;
      public static int ivCheck2 = 0x7f0901ee;
      public static int ivCheckState1 = 0x7f0901ef;
      public static int ivCheckState2 = 0x7f0901f0;
      public static int ivCheckState3 = 0x7f0901f1;
      public static int ivCheckState4 = 0x7f0901f2;
      public static int ivChild = 0x7f0901f3;
      public static int ivChoose = 0x7f0901f4;
      public static int ivClose = 0x7f0901f5;
      public static int ivCropState = 0x7f0901f6;
      public static int ivDownload = 0x7f0901f7;
      public static int ivEdit = 0x7f0901f8;
      public static int ivFinish = 0x7f0901fa;
      public static int ivFirstShot = 0x7f0901fb;
      public static int ivHelp = 0x7f0901fc;
      public static int ivImage = 0x7f0901fd;
      public static int ivImageToText = 0x7f0901fe;
      public static int ivImport = 0x7f0901ff;
      public static int ivIsVip = 0x7f090200;
      public static int ivItem = 0x7f090201;
      public static int ivJyts = 0x7f090202;
      public static int ivLight = 0x7f090203;
      public static int ivLightButton = 0x7f090204;
      public static int ivLoading = 0x7f090205;
      public static int ivLogo = 0x7f090206;
      public static int ivOnline = 0x7f090207;
      public static int ivPDF = 0x7f090208;
      public static int ivPay1 = 0x7f090209;
      public static int ivPay2 = 0x7f09020a;
      public static int ivPic = 0x7f09020b;
      public static int ivPreView = 0x7f09020e;
      public static int ivPrintConsole = 0x7f09020f;
      public static int ivQrCode = 0x7f090210;
      public static int ivRemoveMark = 0x7f090211;
      public static int ivSound = 0x7f090212;
      public static int ivTag = 0x7f090213;
      public static int ivTakePhoto = 0x7f090214;
      public static int ivTemplate = 0x7f090215;
      public static int ivWord = 0x7f090216;
      public static int ivWrongTag = 0x7f090217;
      public static int iv_New_Banner = 0x7f090218;
      public static int iv_New_Banner2 = 0x7f090219;
      public static int iv_New_Banner3 = 0x7f09021a;
      public static int iv_Old_Banner = 0x7f09021b;
      public static int iv_Old_Banner2 = 0x7f09021c;
      public static int iv_album = 0x7f09021d;
      public static int iv_already_correct = 0x7f09021e;
      public static int iv_arrow = 0x7f09021f;
      public static int iv_avatar = 0x7f090220;
      public static int iv_back = 0x7f090221;
      public static int iv_btn_jingzhunlian = 0x7f090222;
      public static int iv_btn_zhoulian = 0x7f090223;
      public static int iv_check = 0x7f090224;
      public static int iv_close = 0x7f090225;
      public static int iv_crop = 0x7f090226;
      public static int iv_edit_rect = 0x7f090227;
      /**
       * iv_edit_width1 to iv_edit_width5 run 0x228 to 0x22c. The next ID, iv_guize, is 0x22e, not
       * 0x22d, so the run ends without a following neighbour.
       */
      public static int iv_edit_width1 = 0x7f090228;
      public static int iv_edit_width2 = 0x7f090229;
      public static int iv_edit_width3 = 0x7f09022a;
      public static int iv_edit_width4 = 0x7f09022b;
      public static int iv_edit_width5 = 0x7f09022c;
      public static int iv_guize = 0x7f09022e;
      public static int iv_icon = 0x7f09022f;
      /**
       * Numbering follows name order, not numeric order: iv_icon_1 is 0x230, iv_icon_10 is 0x231 and
       * iv_icon_2 is 0x232. An array of icon IDs indexed by position must be written out by hand in
       * the intended order; sorting by value puts the tenth icon second.
       */
      public static int iv_icon_1 = 0x7f090230;
      public static int iv_icon_10 = 0x7f090231;
      public static int iv_icon_2 = 0x7f090232;
      public static int iv_icon_3 = 0x7f090233;
      public static int iv_icon_4 = 0x7f090234;
      public static int iv_icon_5 = 0x7f090235;
      public static int iv_icon_6 = 0x7f090236;
      public static int iv_icon_7 = 0x7f090237;
      public static int iv_icon_8 = 0x7f090238;
      public static int iv_icon_9 = 0x7f090239;
      public static int iv_image1 = 0x7f09023a;
      public static int iv_image1_delete = 0x7f09023b;
      public static int iv_image2 = 0x7f09023c;
      public static int iv_image2_delete = 0x7f09023d;
      public static int iv_image3 = 0x7f09023e;
      public static int iv_image3_delete = 0x7f09023f;
      public static int iv_left = 0x7f090240;
      public static int iv_pic = 0x7f090241;
      public static int iv_preview = 0x7f090245;
      public static int iv_select_all = 0x7f090247;
      public static int iv_take = 0x7f09024a;
      public static int iv_teacher_icon = 0x7f09024b;
      public static int iv_tip_close = 0x7f09024c;
      public static int iv_title = 0x7f09024d;
      public static int iv_zhineng = 0x7f09024f;
      public static int kefu = 0x7f090253;
      public static int line = 0x7f09025b;
      public static int linear = 0x7f09025e;
      public static int llAdd = 0x7f090262;
      public static int llAiSteps = 0x7f090263;
      public static int llAiSuccess = 0x7f090264;
      public static int llAiSuggest = 0x7f090265;
      public static int llAnswer = 0x7f090266;
      public static int llChild = 0x7f090268;
      public static int llContainer = 0x7f090269;
      public static int llContent = 0x7f09026a;
      public static int llContent2 = 0x7f09026b;
      public static int llContent3 = 0x7f09026c;
      public static int llContent4 = 0x7f09026d;
      public static int llGroupTabA4 = 0x7f09026e;
      public static int llGroupTabToast = 0x7f09026f;
      public static int llImageToText = 0x7f090270;
      public static int llJyts = 0x7f090271;
      public static int llKnowledgeError = 0x7f090272;
      public static int llKnowledgeExplain = 0x7f090273;
      public static int llLight = 0x7f090274;
      public static int llManager = 0x7f090275;
      public static int llMethodError = 0x7f090276;
      public static int llOnline = 0x7f090277;
      public static int llOption = 0x7f090278;
      public static int llPaperTip = 0x7f090279;
      public static int llPrint = 0x7f09027a;
      public static int llQuestionTypeMethod = 0x7f09027b;
      public static int llRight = 0x7f09027c;
      public static int llSaveSubjectRow = 0x7f09027d;
      public static int llState = 0x7f09027e;
      public static int llTagContainer = 0x7f09027f;
      public static int llTags = 0x7f090280;
      public static int llTemplate = 0x7f090281;
      public static int llTemplateGrid = 0x7f090282;
      public static int llTemplateGroupTabs = 0x7f090283;
      public static int llTemplateRow = 0x7f090284;
      public static int llVideo = 0x7f090285;
      public static int llView = 0x7f090286;
      public static int llViewSwitch = 0x7f090287;
      public static int llWrongTag = 0x7f090288;
      /**
       * Same name-order effect: ll_1 is 0x289, ll_10 is 0x28a and ll_2 is 0x28b. Indexing the rows by
       * ID arithmetic would pair row 2 with ll_10.
       */
      public static int ll_1 = 0x7f090289;
      public static int ll_10 = 0x7f09028a;
      public static int ll_2 = 0x7f09028b;
      public static int ll_3 = 0x7f09028c;
      public static int ll_4 = 0x7f09028d;
      public static int ll_5 = 0x7f09028e;
      public static int ll_6 = 0x7f09028f;
      public static int ll_7 = 0x7f090290;
      public static int ll_8 = 0x7f090291;
      public static int ll_9 = 0x7f090292;
      /**
       * ll_New_Banners and ll_Old_Banners differ from iv_New_Banner and the other banner names only in
       * prefix. Each is its own ID, so a banner lookup must use the exact name that appears in the
       * layout.
       */
      public static int ll_New_Banners = 0x7f090293;
      public static int ll_Old_Banners = 0x7f090294;
      public static int ll_biaoqian = 0x7f090295;
      public static int ll_bottom = 0x7f090296;
      public static int ll_danci = 0x7f090297;
      public static int ll_datijiexi = 0x7f090298;
      public static int ll_datiqu = 0x7f090299;
      public static int ll_empty = 0x7f09029a;
      public static int ll_eraser_undo = 0x7f09029b;
      public static int ll_jinyouti = 0x7f09029d;
      public static int ll_loading = 0x7f09029e;
      public static int ll_question = 0x7f0902a0;
      public static int ll_shiyi = 0x7f0902a1;
      public static int ll_title = 0x7f0902a2;
      public static int mainFragment = 0x7f0902ae;
      public static int mobile = 0x7f0902dc;
      public static int modeCard = 0x7f0902dd;
      public static int nickName = 0x7f09030b;
      public static int oneBottomLayout = 0x7f090319;
      public static int optDesc = 0x7f09031a;
      public static int optRadioInner = 0x7f09031b;
      public static int optRadioOuter = 0x7f09031c;
      public static int optRoot = 0x7f09031d;
      public static int optTag = 0x7f09031e;
      public static int optTitle = 0x7f09031f;
      public static int overlay_view = 0x7f090323;
      public static int pbAiLoading = 0x7f09032e;
      public static int pdfView = 0x7f09032f;
      public static int popuplayout = 0x7f09033b;
      public static int printConsultBubble = 0x7f090340;
      public static int printConsultButton = 0x7f090341;
      public static int printConsultDot = 0x7f090342;
      public static int printOptimizeContainer = 0x7f090343;
      public static int printOptimizeMessageGroup = 0x7f090344;
      public static int printOptimizeVipRow = 0x7f090345;
      public static int printerSettingToast = 0x7f090346;
      public static int printer_status_icon = 0x7f090347;
      public static int printer_sub_tip = 0x7f090348;
      public static int printer_tip = 0x7f090349;
      public static int progress = 0x7f09034a;
      public static int progressBar = 0x7f09034b;
      public static int qclBenefits = 0x7f090360;
      public static int qclBenefitsList = 0x7f090361;
      public static int qclBenefitsTitle = 0x7f090362;
      public static int qclClose = 0x7f090363;
      public static int qclContact = 0x7f090364;
      public static int qclCountdown = 0x7f090365;
      public static int qclCta = 0x7f090366;
      public static int qclHeaderIcon = 0x7f090367;
      public static int qclLimitBadge = 0x7f090368;
      public static int qclPromise = 0x7f090369;
      public static int qclSecondary = 0x7f09036a;
      public static int qclSubtitle = 0x7f09036b;
      public static int qclTitle = 0x7f09036c;
      public static int questionStyle = 0x7f09036d;
      public static int rcyOption = 0x7f090370;
      /**
       * recyclerView (0x374), recyclerViewAdd (0x375) and recylcer_view (0x376) are three distinct
       * IDs. The third name is kept exactly as written. Using either of the other two in its place
       * returns a different view or null.
       */
      public static int recyclerView = 0x7f090374;
      public static int recyclerViewAdd = 0x7f090375;
      public static int recylcer_view = 0x7f090376;
      public static int refreshLayout = 0x7f09037a;
      public static int reviewBottomBar = 0x7f09037c;
      public static int reviewContainer = 0x7f09037d;
      public static int reviewCropImageView = 0x7f09037e;
      public static int reviewProgressFill = 0x7f09037f;
      public static int reviewProgressTrack = 0x7f090380;
      public static int rightImageView = 0x7f090382;
      public static int rl = 0x7f090387;
      public static int rlAnswer = 0x7f090388;
      public static int rlAnswerText = 0x7f090389;
      public static int rlBar = 0x7f09038a;
      public static int rlContent = 0x7f09038b;
      public static int rlDownload = 0x7f09038c;
      public static int rlEdit = 0x7f09038d;
      public static int rlEdittext = 0x7f09038e;
      public static int rlImage = 0x7f09038f;
      public static int rlImageView = 0x7f090390;
      public static int rlKnowledge = 0x7f090391;
      public static int rlLoading = 0x7f090392;
      public static int rlManager = 0x7f090393;
      public static int rlMy = 0x7f090394;
      public static int rlParent = 0x7f090395;
      public static int rlPdf = 0x7f090396;
      public static int rlProgressBar = 0x7f090397;
      public static int rlTitle = 0x7f090398;
      public static int rlView = 0x7f090399;
      public static int rlVip = 0x7f09039a;
      public static int rlWelcome = 0x7f09039b;
      public static int rlWord = 0x7f09039c;
      public static int rl_bg = 0x7f09039d;
      public static int rl_cover = 0x7f09039e;
      public static int rl_problem = 0x7f09039f;
      public static int rl_sidebar = 0x7f0903a0;
      public static int root_view = 0x7f0903a4;
      public static int rotate_button = 0x7f0903a5;
      public static int rvPaper = 0x7f0903ac;
      public static int rv_left = 0x7f0903ae;
      public static int rv_list = 0x7f0903af;
      public static int rv_right = 0x7f0903b0;
      public static int saveSubject = 0x7f0903b1;
      public static int scan = 0x7f0903b6;
      public static int scanner = 0x7f0903b7;
      /**
       * scrollView (0x3bc) and scrollview (0x3bf) differ only in case. Java treats them as separate
       * fields with separate values, so each must be paired with the layout that declares that exact
       * spelling.
       */
      public static int scrollView = 0x7f0903bc;
      public static int scrollview = 0x7f0903bf;
      public static int setAnswer = 0x7f0903d0;
      public static int setting_now = 0x7f0903d1;
      public static int shadow = 0x7f0903d2;
      public static int shouqi = 0x7f0903d6;
      public static int sort = 0x7f0903e3;
      public static int space = 0x7f0903e9;
      public static int superVodPlayerView = 0x7f090419;
      /**
       * tab1 to tab5 occupy 0x46d to 0x471, and tabLayout takes 0x472 immediately after. Treating
       * "tab1 + n" as the nth tab would reach tabLayout at n = 5.
       */
      public static int tab1 = 0x7f09046d;
      public static int tab2 = 0x7f09046e;
      public static int tab3 = 0x7f09046f;
      public static int tab4 = 0x7f090470;
      public static int tab5 = 0x7f090471;
      /**
       * tabLayout (0x472) and tab_layout (0x475) are separate IDs, not aliases. A view declared with
       * one name is not found under the other.
       */
      public static int tabLayout = 0x7f090472;
      public static int tabSView = 0x7f090474;
      public static int tab_layout = 0x7f090475;
      public static int tabs = 0x7f090476;
      public static int tag = 0x7f090477;
      public static int tagFlowLayout = 0x7f090478;
      public static int takeButton = 0x7f090486;
      public static int teacher_group = 0x7f090489;
      public static int teacher_name = 0x7f09048a;
      public static int tgAnswer = 0x7f0904a6;
      public static int tiganIndicator = 0x7f0904a7;
      public static int tips = 0x7f0904aa;
      public static int title_bar = 0x7f0904ad;
      public static int tl1 = 0x7f0904b0;
      public static int tl2 = 0x7f0904b1;
      public static int tl3 = 0x7f0904b2;
      public static int tl4 = 0x7f0904b3;
      public static int tl5 = 0x7f0904b4;
      public static int tl6 = 0x7f0904b5;
      public static int tl7 = 0x7f0904b6;
      public static int tl8 = 0x7f0904b7;
      public static int tl9 = 0x7f0904b8;
      public static int toolbar = 0x7f0904ba;
      public static int topBar = 0x7f0904bc;
      public static int topBarSpacer = 0x7f0904bd;
      public static int ttaCamera = 0x7f0904cb;
      public static int ttaStorage = 0x7f0904cc;
      public static int ttlAgreement = 0x7f0904cd;
      public static int ttlAiAnswer = 0x7f0904ce;
      public static int ttlBindPhone = 0x7f0904cf;
      public static int ttlChangeNickName = 0x7f0904d0;
      public static int ttlInformation = 0x7f0904d1;
      public static int ttlJubao = 0x7f0904d2;
      public static int ttlLogout = 0x7f0904d3;
      public static int ttlPermission = 0x7f0904d4;
      public static int ttlPersonal = 0x7f0904d5;
      public static int ttlPrivacy = 0x7f0904d6;
      public static int ttlRecord = 0x7f0904d7;
      public static int ttlSdk = 0x7f0904d8;
      /**
       * tv1/tv2 and tv_0 to tv_3 are separate families with unrelated values. tv_0 to tv_3 run 0x552
       * to 0x555. They cannot be mixed by index.
       */
      public static int tv1 = 0x7f0904d9;
      public static int tv2 = 0x7f0904da;
      public static int tvAdd = 0x7f0904db;
      public static int tvAiTitle = 0x7f0904dc;
      public static int tvAnswer = 0x7f0904dd;
      public static int tvAnswerText = 0x7f0904de;
      public static int tvAnswerTitle = 0x7f0904df;
      public static int tvBasicVipCta = 0x7f0904e0;
      public static int tvBasicVipDesc = 0x7f0904e1;
      public static int tvBottomHint = 0x7f0904e2;
      public static int tvCancel = 0x7f0904e4;
      public static int tvCaptureFrameLabel = 0x7f0904e5;
      public static int tvChange = 0x7f0904e6;
      public static int tvChild = 0x7f0904e8;
      public static int tvChoose = 0x7f0904e9;
      public static int tvClose = 0x7f0904ea;
      public static int tvCode = 0x7f0904eb;
      public static int tvConfirm = 0x7f0904ec;
      public static int tvContent = 0x7f0904ed;
      public static int tvContent1 = 0x7f0904ee;
      public static int tvContent1GiftRemark = 0x7f0904ef;
      public static int tvContent1Remark = 0x7f0904f0;
      public static int tvContent2 = 0x7f0904f1;
      public static int tvContent2GiftRemark = 0x7f0904f2;
      public static int tvContent2Remark = 0x7f0904f3;
      public static int tvContent3 = 0x7f0904f4;
      public static int tvContent3GiftRemark = 0x7f0904f5;
      public static int tvContent3Remark = 0x7f0904f6;
      public static int tvContent4 = 0x7f0904f7;
      public static int tvContent4GiftRemark = 0x7f0904f8;
      public static int tvContent4Remark = 0x7f0904f9;
      public static int tvCrossMode = 0x7f0904fa;
      public static int tvCrossProgressLabel = 0x7f0904fb;
      public static int tvDate = 0x7f0904fc;
      public static int tvDelete = 0x7f0904fd;
      public static int tvDesc = 0x7f0904fe;
      public static int tvDone = 0x7f0904ff;
      public static int tvDownload = 0x7f090500;
      public static int tvEdit = 0x7f090501;
      public static int tvFirstShotDelete = 0x7f090502;
      public static int tvGif = 0x7f090503;
      public static int tvGoExport = 0x7f090504;
      public static int tvGrade = 0x7f090505;
      public static int tvGroupTabA4 = 0x7f090506;
      public static int tvGroupTabA4Desc = 0x7f090507;
      public static int tvGroupTabToast = 0x7f090508;
      public static int tvGroupTabToastDesc = 0x7f090509;
      public static int tvGuide = 0x7f09050a;
      public static int tvIcon = 0x7f09050b;
      public static int tvImage = 0x7f09050c;
      public static int tvImportText = 0x7f09050d;
      public static int tvItemName = 0x7f09050e;
      public static int tvJyts = 0x7f09050f;
      public static int tvKnow = 0x7f090510;
      public static int tvKnowledgeErrorMsg = 0x7f090511;
      public static int tvKnowledgeLoading = 0x7f090512;
      public static int tvKnowledgeRetry = 0x7f090513;
      public static int tvKnowledgeTitle = 0x7f090514;
      public static int tvLight = 0x7f090515;
      public static int tvLogout = 0x7f090517;
      public static int tvMessage = 0x7f090518;
      public static int tvMethodErrorMsg = 0x7f090519;
      public static int tvMethodLoading = 0x7f09051a;
      public static int tvMethodRetry = 0x7f09051b;
      public static int tvMore = 0x7f09051c;
      public static int tvName = 0x7f09051d;
      public static int tvNickName = 0x7f09051e;
      public static int tvNum = 0x7f09051f;
      public static int tvOnLine = 0x7f090520;
      public static int tvOption = 0x7f090521;
      public static int tvPDF = 0x7f090522;
      public static int tvPaper = 0x7f090523;
      public static int tvPay1 = 0x7f090524;
      public static int tvPay2 = 0x7f090525;
      public static int tvPhone = 0x7f090526;
      public static int tvPoint = 0x7f090527;
      public static int tvPrint = 0x7f090528;
      public static int tvPrintOptimizeMessage = 0x7f090529;
      public static int tvPrintOptimizeVipTip = 0x7f09052a;
      public static int tvRed = 0x7f09052b;
      public static int tvRemainCount = 0x7f09052c;
      public static int tvRevertOriginal = 0x7f09052d;
      public static int tvReviewConfirm = 0x7f09052e;
      public static int tvReviewLoading = 0x7f09052f;
      public static int tvReviewProgressLabel = 0x7f090530;
      public static int tvReviewRetake = 0x7f090531;
      public static int tvReviewTip = 0x7f090532;
      public static int tvRightName = 0x7f090533;
      public static int tvSave = 0x7f090534;
      public static int tvSingleMode = 0x7f090535;
      public static int tvSkip = 0x7f090536;
      public static int tvStep1 = 0x7f090537;
      public static int tvStep2 = 0x7f090538;
      public static int tvStep3 = 0x7f090539;
      public static int tvSubject = 0x7f09053a;
      public static int tvSubjectNum = 0x7f09053b;
      public static int tvSwitchOptimized = 0x7f09053c;
      public static int tvSwitchOriginal = 0x7f09053d;
      public static int tvTag = 0x7f09053e;
      public static int tvTeacher = 0x7f09053f;
      public static int tvTemplate = 0x7f090540;
      public static int tvTemplateGroupTip = 0x7f090541;
      public static int tvTime = 0x7f090542;
      public static int tvTip = 0x7f090543;
      public static int tvTips = 0x7f090544;
      public static int tvTitle = 0x7f090545;
      public static int tvTitle1 = 0x7f090546;
      public static int tvTitle2 = 0x7f090547;
      public static int tvTitle3 = 0x7f090548;
      public static int tvTitle4 = 0x7f090549;
      public static int tvUnifiedCountdown = 0x7f09054a;
      public static int tvUnifiedSceneHint = 0x7f09054b;
      public static int tvUser = 0x7f09054c;
      public static int tvVersion = 0x7f09054d;
      public static int tvVideo = 0x7f09054e;
      public static int tvVipTitle = 0x7f09054f;
      public static int tvWord = 0x7f090550;
      public static int tvWrongTag = 0x7f090551;
      public static int tv_0 = 0x7f090552;
      public static int tv_1 = 0x7f090553;
      public static int tv_2 = 0x7f090554;
      public static int tv_3 = 0x7f090555;
      public static int tv_ai_content = 0x7f090556;
      /**
       * tv_back (0x558), iv_back (0x221), ivBack (0x1eb) and btn_back (0x0c3) are four independent
       * back-control IDs. A click handler bound to one does not fire for views declared with another.
       */
      public static int tv_back = 0x7f090558;
      public static int tv_camera_again = 0x7f090559;
      public static int tv_centent = 0x7f09055a;
      public static int tv_check = 0x7f09055b;
      public static int tv_check_1 = 0x7f09055c;
      public static int tv_check_2 = 0x7f09055d;
      public static int tv_confirm = 0x7f09055e;
      public static int tv_count = 0x7f090560;
      public static int tv_counttime = 0x7f090561;
      public static int tv_crop = 0x7f090562;
      public static int tv_date = 0x7f090566;
      public static int tv_day = 0x7f090567;
      public static int tv_delete = 0x7f090568;
      public static int tv_detail = 0x7f090569;
      public static int tv_edit_redo = 0x7f09056c;
      public static int tv_edit_undo = 0x7f09056d;
      public static int tv_eraser = 0x7f09056e;
      public static int tv_finish = 0x7f09056f;
      public static int tv_go_correct = 0x7f090571;
      public static int tv_go_review = 0x7f090572;
      public static int tv_handImageEdit = 0x7f090573;
      public static int tv_length = 0x7f090575;
      public static int tv_message = 0x7f090577;
      public static int tv_name = 0x7f090578;
      /**
       * tv_name1 is 0x579, tv_name10 is 0x57a and tv_name2 is 0x57b, again in name order.
       * Position-based tables of these IDs must be listed explicitly.
       */
      public static int tv_name1 = 0x7f090579;
      public static int tv_name10 = 0x7f09057a;
      public static int tv_name2 = 0x7f09057b;
      public static int tv_name3 = 0x7f09057c;
      public static int tv_name4 = 0x7f09057d;
      public static int tv_name5 = 0x7f09057e;
      public static int tv_name6 = 0x7f09057f;
      public static int tv_name7 = 0x7f090580;
      public static int tv_name8 = 0x7f090581;
      public static int tv_name9 = 0x7f090582;
      public static int tv_primary_tip = 0x7f090583;
      public static int tv_sample = 0x7f090586;
      public static int tv_save = 0x7f090587;
      public static int tv_search_tip = 0x7f090588;
      public static int tv_select_all = 0x7f090589;
      public static int tv_send_status = 0x7f09058b;
      public static int tv_size = 0x7f09058c;
      public static int tv_switch = 0x7f09058d;
      public static int tv_tag = 0x7f09058e;
      public static int tv_text = 0x7f09058f;
      public static int tv_text_length = 0x7f090590;
      public static int tv_time = 0x7f090591;
      public static int tv_tip = 0x7f090592;
      public static int tv_tip_2 = 0x7f090593;
      public static int tv_tips = 0x7f090594;
      public static int tv_title = 0x7f090595;
      public static int tv_total = 0x7f090596;
      public static int tv_total_people = 0x7f090598;
      public static int tv_type_name = 0x7f09059a;
      public static int tv_unsign = 0x7f09059b;
      public static int tv_version = 0x7f09059e;
      public static int tv_video = 0x7f09059f;
      public static int updateTag = 0x7f0905a4;
      /**
       * The uvp entries are individual IDs with no grouping in their values: uvpAgreement 0x5b5
       * through uvpUnsign 0x5d6. Any set of them used together has to be enumerated by name.
       */
      public static int uvpAgreement = 0x7f0905b5;
      public static int uvpAgreementCheck = 0x7f0905b6;
      public static int uvpAgreementRow = 0x7f0905b7;
      public static int uvpBenefitCard = 0x7f0905b8;
      public static int uvpClose = 0x7f0905b9;
      public static int uvpConfirm = 0x7f0905ba;
      public static int uvpCountdownBar = 0x7f0905bb;
      public static int uvpCountdownBlocks = 0x7f0905bc;
      public static int uvpCountdownDesc = 0x7f0905bd;
      public static int uvpCountdownHour = 0x7f0905be;
      public static int uvpCountdownIcon = 0x7f0905bf;
      public static int uvpCountdownMinute = 0x7f0905c0;
      public static int uvpCountdownSecond = 0x7f0905c1;
      public static int uvpCountdownTitle = 0x7f0905c2;
      public static int uvpFreeQuota = 0x7f0905c3;
      public static int uvpHeroBadge = 0x7f0905c4;
      public static int uvpHeroCard = 0x7f0905c5;
      public static int uvpHeroMonth = 0x7f0905c6;
      public static int uvpHeroOrigin = 0x7f0905c7;
      public static int uvpHeroPlan = 0x7f0905c8;
      public static int uvpHeroPrice = 0x7f0905c9;
      public static int uvpHeroSave = 0x7f0905ca;
      public static int uvpHeroUnit = 0x7f0905cb;
      public static int uvpOptionStack = 0x7f0905cc;
      public static int uvpPayAlipay = 0x7f0905cd;
      public static int uvpPaySection = 0x7f0905ce;
      public static int uvpPayWepay = 0x7f0905cf;
      public static int uvpPriceHint = 0x7f0905d0;
      public static int uvpRenewTip = 0x7f0905d1;
      public static int uvpRenewTipContainer = 0x7f0905d2;
      public static int uvpSceneHint = 0x7f0905d3;
      public static int uvpSceneHintContainer = 0x7f0905d4;
      public static int uvpTitle = 0x7f0905d5;
      public static int uvpUnsign = 0x7f0905d6;
      public static int vGroupTabA4Indicator = 0x7f0905d7;
      public static int vGroupTabToastIndicator = 0x7f0905d8;
      public static int verify_code_view = 0x7f0905db;
      public static int video = 0x7f0905de;
      public static int videoPlay = 0x7f0905df;
      public static int videoWrap = 0x7f0905e0;
      public static int video_album = 0x7f0905e1;
      public static int view = 0x7f0905e4;
      public static int viewBorder = 0x7f0905e5;
      public static int viewBottom = 0x7f0905e6;
      public static int viewPager = 0x7f0905e7;
      /**
       * view_1 (0x5e8) and view_2 (0x5e9) are adjacent, but view_pager lands at 0x5ee after a gap.
       * viewPager (0x5e7) and view_pager are distinct IDs.
       */
      public static int view_1 = 0x7f0905e8;
      public static int view_2 = 0x7f0905e9;
      public static int view_pager = 0x7f0905ee;
      public static int view_take_picture_animate = 0x7f0905ef;
      public static int vipFee = 0x7f0905f4;
      public static int webView = 0x7f0905fe;
      public static int webView2 = 0x7f0905ff;
      public static int wvKnowledgeContent = 0x7f090607;
      public static int wvMethodContent = 0x7f090608;
      /**
       * zh2 to zh4 run 0x60e to 0x610 with no zh1 in this class. A loop starting at one would use a
       * name that has no field here.
       */
      public static int zh2 = 0x7f09060e;
      public static int zh3 = 0x7f09060f;
      public static int zh4 = 0x7f090610;
      public static int zxing = 0x7f090612;

      /**
       * The private constructor prevents instances. The class only groups static ID values, and
       * nothing here reads instance state.
       */
      private id() {
      }
        public static int ivShowPhoto = 0x7f090613;
    }

    /**
     * Layout ids, type byte 0x0c. Each names an XML layout and is passed to setContentView or
     * LayoutInflater.inflate; the int itself is not a view.
     */
    public static final class layout {
        /**
         * Ids are assigned in name order when resources are built, so adding or renaming a layout can
         * renumber every entry after it. Never persist an id or compare it with one from another
         * build; store the layout name instead.
         */
        public static int activity_about_us = 0x7f0c001c;
        public static int activity_ai_answer_question = 0x7f0c001d;
        public static int activity_ai_detail = 0x7f0c001e;
        public static int activity_ai_photo_explanation_camera = 0x7f0c001f;
        public static int activity_basic_member_product = 0x7f0c0021;
        public static int activity_box_edit = 0x7f0c0022;
        public static int activity_camera = 0x7f0c0023;
        public static int activity_change_nickname = 0x7f0c0024;
        public static int activity_change_phone = 0x7f0c0025;
        public static int activity_code = 0x7f0c0026;
        public static int activity_contact_us = 0x7f0c0027;
        public static int activity_crop = 0x7f0c0028;
        public static int activity_crop_english_word_image = 0x7f0c0029;
        public static int activity_crop_image = 0x7f0c002a;
        /**
         * The ids skip 0x7f0c002c between this entry and activity_erase_bitmap, so adjacent names do
         * not guarantee adjacent ids.
         */
        public static int activity_cuoziben_print_preview = 0x7f0c002b;
        public static int activity_erase_bitmap = 0x7f0c002d;
        public static int activity_feed_back = 0x7f0c002e;
        public static int activity_group_record = 0x7f0c002f;
        public static int activity_image_box = 0x7f0c0030;
        public static int activity_jubao = 0x7f0c0031;
        public static int activity_kousuan_print_preview = 0x7f0c0032;
        public static int activity_log_out = 0x7f0c0033;
        public static int activity_login = 0x7f0c0034;
        /**
         * activity_main and activity_main_viewpager are different resources, 0x35 and 0x36. Neither
         * field is final, so code choosing between them must use if/else rather than switch.
         */
        public static int activity_main = 0x7f0c0035;
        public static int activity_main_viewpager = 0x7f0c0036;
        public static int activity_mfr_message_layout = 0x7f0c0037;
        public static int activity_new_camera = 0x7f0c0038;
        public static int activity_new_image_box = 0x7f0c0039;
        public static int activity_new_match = 0x7f0c003a;
        public static int activity_new_paper_image = 0x7f0c003b;
        public static int activity_paper_image = 0x7f0c003c;
        public static int activity_pay_wanliu = 0x7f0c003d;
        public static int activity_permission_manager = 0x7f0c003e;
        public static int activity_personal = 0x7f0c003f;
        public static int activity_phone_sms = 0x7f0c0040;
        public static int activity_print_preview = 0x7f0c0041;
        public static int activity_problem_detail = 0x7f0c0042;
        public static int activity_problem_list = 0x7f0c0043;
        public static int activity_project_manager = 0x7f0c0044;
        public static int activity_setting = 0x7f0c0045;
        public static int activity_simple_scanner = 0x7f0c0046;
        public static int activity_splash = 0x7f0c0047;
        public static int activity_static_web = 0x7f0c0048;
        public static int activity_test = 0x7f0c004a;
        public static int activity_video_detail = 0x7f0c004b;
        public static int activity_video_list = 0x7f0c004c;
        public static int activity_webview = 0x7f0c004d;
        public static int activity_wx_entry = 0x7f0c004e;
        public static int activity_wx_pay_entry = 0x7f0c004f;
        public static int activity_zhongshen = 0x7f0c0050;
        public static int activity_zici_print_preview = 0x7f0c0051;
        /**
         * The ids jump from 0x0051 to 0x0070 here, leaving 30 ids in between unassigned to any field.
         * No range check over these ids picks out a group of layouts.
         */
        public static int dialog_question_collect_limit = 0x7f0c0070;
        public static int dialog_select_text_book = 0x7f0c0071;
        public static int footer_view = 0x7f0c0073;
        public static int footview_match_option = 0x7f0c0074;
        public static int fragment_base_grade = 0x7f0c0075;
        public static int fragment_basic_member_home = 0x7f0c0076;
        public static int fragment_crop_image = 0x7f0c0077;
        public static int fragment_cuoti_tab = 0x7f0c0078;
        public static int fragment_erase_bitmap = 0x7f0c0079;
        public static int fragment_home = 0x7f0c007a;
        public static int fragment_profile = 0x7f0c007b;
        public static int fragment_video_list = 0x7f0c007c;
        public static int fragment_video_tab = 0x7f0c007d;
        public static int item_child_info = 0x7f0c007f;
        public static int item_child_info2 = 0x7f0c0080;
        public static int item_dialog_subject = 0x7f0c0082;
        public static int item_grade_view = 0x7f0c0083;
        public static int item_group_config = 0x7f0c0084;
        public static int item_group_record = 0x7f0c0085;
        public static int item_group_record_new = 0x7f0c0086;
        public static int item_group_text_view = 0x7f0c0087;
        public static int item_home_view = 0x7f0c0088;
        public static int item_home_view_old = 0x7f0c0089;
        public static int item_match_option = 0x7f0c008a;
        public static int item_paper_image = 0x7f0c008b;
        public static int item_printer = 0x7f0c008c;
        public static int item_qcl_benefit = 0x7f0c008d;
        public static int item_subject_view = 0x7f0c008e;
        public static int item_template = 0x7f0c008f;
        public static int item_text_book_item = 0x7f0c0090;
        public static int item_text_book_version = 0x7f0c0091;
        public static int item_text_view = 0x7f0c0092;
        public static int item_uvp_benefit_row = 0x7f0c0093;
        public static int item_uvp_option = 0x7f0c0094;
        public static int item_video_item = 0x7f0c0095;
        public static int keyboard_popup_window = 0x7f0c0096;
        public static int layout_ai_detail_group = 0x7f0c0097;
        public static int layout_ai_detail_item = 0x7f0c0098;
        public static int layout_ai_product_list = 0x7f0c0099;
        public static int layout_bottom_dialog = 0x7f0c009a;
        public static int layout_box_edit = 0x7f0c009b;
        public static int layout_camera_loading = 0x7f0c009c;
        public static int layout_card_view = 0x7f0c009d;
        public static int layout_child_dialog = 0x7f0c009e;
        public static int layout_class_child_dialog = 0x7f0c009f;
        public static int layout_class_child_first_item = 0x7f0c00a0;
        public static int layout_class_child_second_item = 0x7f0c00a1;
        public static int layout_class_child_second_item2 = 0x7f0c00a2;
        public static int layout_class_child_third_item = 0x7f0c00a3;
        public static int layout_class_child_third_item2 = 0x7f0c00a4;
        public static int layout_common_dialog = 0x7f0c00a5;
        public static int layout_cuoti_guize_dialog = 0x7f0c00a6;
        public static int layout_dialog = 0x7f0c00a7;
        public static int layout_dialog_subject = 0x7f0c00a8;
        public static int layout_edit_child = 0x7f0c00a9;
        public static int layout_file_share = 0x7f0c00ac;
        public static int layout_grade_dialog = 0x7f0c00ad;
        /**
         * This name must be referenced exactly as spelled, because the field name is the resource
         * name.
         */
        public static int layout_gruop_date_popupwindow = 0x7f0c00ae;
        public static int layout_gruop_popupwindow = 0x7f0c00af;
        public static int layout_image_box = 0x7f0c00b0;
        public static int layout_key_login = 0x7f0c00b1;
        public static int layout_loading_dialog = 0x7f0c00b2;
        public static int layout_mine_view = 0x7f0c00b3;
        public static int layout_paper_share = 0x7f0c00b4;
        public static int layout_photo_crop = 0x7f0c00b5;
        public static int layout_popup_dialog = 0x7f0c00b6;
        public static int layout_pp_window = 0x7f0c00b7;
        public static int layout_printer_unsupported_direct_print_dialog = 0x7f0c00b8;
        public static int layout_product_list = 0x7f0c00b9;
        public static int layout_query_compat_dialog = 0x7f0c00ba;
        public static int layout_select_teacher_dialog = 0x7f0c00bb;
        public static int layout_set_answer = 0x7f0c00bc;
        public static int layout_tag_dialog = 0x7f0c00bd;
        public static int layout_tag_update_dialog = 0x7f0c00be;
        public static int layout_take_new_picture = 0x7f0c00bf;
        public static int layout_take_photo_dialog = 0x7f0c00c0;
        public static int layout_take_picture = 0x7f0c00c1;
        public static int layout_test = 0x7f0c00c2;
        public static int layout_text_text_arrow = 0x7f0c00c3;
        public static int layout_unified_vip_product = 0x7f0c00c4;
        /**
         * 81 ids, 0x7f0c00c5 through 0x7f0c0115, lie between this and the previous entry with no field
         * here.
         */
        public static int popup_selector = 0x7f0c0116;
        public static int view_custom_tab_layout_text = 0x7f0c015b;
        public static int view_empty_paper = 0x7f0c015c;
        public static int view_home_ai_item = 0x7f0c015d;
        public static int view_imageview_loading = 0x7f0c015e;
        public static int view_problem_detail_tag_item = 0x7f0c015f;
        public static int view_select_recylcer_view = 0x7f0c0160;
        public static int view_tag_input_dialog = 0x7f0c0161;
        public static int view_tag_item = 0x7f0c0162;
        public static int view_tag_list_scroll_view = 0x7f0c0163;
        /**
         * Between view_tag_list_scroll_view at 0x0163 and this entry at 0x0167, three ids have no
         * field.
         */
        public static int view_verify_code = 0x7f0c0167;
        public static int view_video_list_header = 0x7f0c0168;
        public static int window_preview_dialog = 0x7f0c016c;
        /**
         * Last layout entry: index 0x016d = 365 within the layout type.
         */
        public static int window_preview_multi_dialog = 0x7f0c016d;

        /**
         * Not instantiable from outside; the class only holds the static ids.
         */
        public static int activity_match = 0x7f0c016e;
        public static int ln_activity_test2 = 0x7f0c016f;
        private layout() {
        }
    }

    /**
     * Menu ids, type 0x0d; inflate one with MenuInflater before it shows items.
     */
    public static final class menu {
        public static int navigation_menu = 0x7f0d0001;
        public static int navigation_menu_limit = 0x7f0d0002;
        public static int navigation_menu_old = 0x7f0d0003;

        private menu() {
        }
    }

    /**
     * Holds the integer IDs of the app's mipmap images, one static field per image. Code passes these
     * IDs to Android resource lookups rather than holding the images themselves.
     */
    public static final class mipmap {
        /**
         * The constructor is private, so no instance is ever made and the class only holds its static
         * fields.
         */
        public static int icon_light_open = 0x7f0e00a8;
        public static int icon_light_close = 0x7f0e00a9;
        private mipmap() {
        }

        /**
         * Each ID follows the Android 0xPPTTEEEE layout: package byte, type byte, then entry index.
         * 2131623936 is 0x7F0E0000, which gives package 0x7F, type 0x0E and entry 0. Every field in
         * this class shares the 0x7F0E prefix.
         */
        public static int ai_light_off_ios = 2131623936;
        /**
         * The fields are not final, so they are not compile-time constants. They cannot be used as
         * switch case labels, and callers read the current value at run time instead of having it
         * copied into their own code.
         */
        public static int ai_light_on_ios = 2131623937;
        public static int ai_photo_album_ios = 2131623938;
        /**
         * IDs are not consecutive: 2131623938 above is followed by 2131623941 here, which is entry 5.
         * Never derive one ID by adding an offset to another; always read the named field.
         */
        public static int ic_launcher = 2131623941;
        public static int ic_launcher_round = 2131623942;
        public static int ic_src_already_correct = 2131623943;
        public static int ic_src_b5toa4_album = 2131623944;
        public static int ic_src_camera_button_new2 = 2131623945;
        public static int ic_src_camera_button_new3 = 2131623946;
        public static int ic_src_camera_scan = 2131623947;
        public static int ic_src_child_jia = 2131623948;
        public static int ic_src_child_jian = 2131623949;
        public static int ic_src_child_teacher_no = 2131623950;
        public static int ic_src_crop = 2131623951;
        public static int ic_src_crop_unselect = 2131623952;
        public static int ic_src_cuoti_background_new = 2131623953;
        public static int ic_src_cuoti_background_new_2 = 2131623954;
        public static int ic_src_cuoti_background_new_3 = 2131623955;
        public static int ic_src_cuoti_guize = 2131623956;
        public static int ic_src_cuoti_jingzhunlian = 2131623957;
        public static int ic_src_cuoti_shuoming = 2131623958;
        public static int ic_src_cuoti_title = 2131623959;
        public static int ic_src_cuoti_zhoulian = 2131623960;
        public static int ic_src_dialog_close = 2131623961;
        public static int ic_src_empty_paper = 2131623962;
        public static int ic_src_eraser = 2131623963;
        public static int ic_src_eraser_unselect = 2131623964;
        public static int ic_src_icon_cuotiben = 2131623965;
        public static int ic_src_invite = 2131623966;
        public static int ic_src_kousuan_tip = 2131623967;
        public static int ic_src_pay_check = 2131623968;
        public static int ic_src_pay_uncheck = 2131623969;
        public static int ic_src_print_arrow_bottom = 2131623970;
        public static int ic_src_print_button = 2131623971;
        public static int ic_src_scanner = 2131623972;
        public static int ic_src_scanner_text = 2131623973;
        public static int ic_src_sort = 2131623974;
        public static int ic_src_zhineng_gif = 2131623975;
        public static int ic_src_zhineng_zujuan_label = 2131623976;
        public static int iv_src_about_logo = 2131623977;
        public static int iv_src_add_child = 2131623978;
        public static int iv_src_ai_answer_question_background = 2131623979;
        public static int iv_src_ai_buy = 2131623980;
        public static int iv_src_ai_confirm_button_bg = 2131623981;
        public static int iv_src_ai_detail_empty = 2131623982;
        public static int iv_src_ai_gift = 2131623983;
        public static int iv_src_ai_input_background = 2131623984;
        public static int iv_src_ai_member_check = 2131623985;
        public static int iv_src_ai_member_privilege = 2131623986;
        public static int iv_src_ai_pay = 2131623987;
        public static int iv_src_ai_quanyi_1 = 2131623988;
        public static int iv_src_ai_send = 2131623989;
        public static int iv_src_arrow_bottom = 2131623990;
        public static int iv_src_arrow_grey_bottom = 2131623991;
        public static int iv_src_bottom_photo = 2131623992;
        public static int iv_src_box_add = 2131623993;
        public static int iv_src_box_edit_add = 2131623994;
        public static int iv_src_box_edit_print = 2131623995;
        public static int iv_src_box_merge = 2131623996;
        public static int iv_src_box_tip = 2131623997;
        public static int iv_src_camera_again = 2131623998;
        public static int iv_src_camera_close = 2131623999;
        public static int iv_src_camera_crop_off = 2131624000;
        public static int iv_src_camera_crop_on = 2131624001;
        public static int iv_src_camera_help_line = 2131624002;
        public static int iv_src_camera_light_off = 2131624003;
        public static int iv_src_camera_light_on = 2131624004;
        public static int iv_src_camera_photo = 2131624005;
        public static int iv_src_camera_sound_off = 2131624006;
        public static int iv_src_camera_sound_on = 2131624007;
        public static int iv_src_camera_take_photo_off = 2131624008;
        public static int iv_src_camera_take_photo_on = 2131624009;
        public static int iv_src_camera_tip = 2131624010;
        public static int iv_src_child_choose = 2131624011;
        public static int iv_src_common_arrow_down = 2131624012;
        public static int iv_src_common_arrow_up = 2131624013;
        public static int iv_src_common_back = 2131624014;
        public static int iv_src_common_back_white = 2131624015;
        /**
         * Another gap: no field in this class holds 2131624016, because iv_src_common_back_white stops
         * at 2131624015 and this one starts at 2131624017.
         */
        public static int iv_src_cuoti_paper_tip = 2131624017;
        public static int iv_src_delete_button = 2131624018;
        public static int iv_src_delete_image = 2131624019;
        public static int iv_src_dialog_ai_vip = 2131624020;
        public static int iv_src_dialog_close_button = 2131624021;
        public static int iv_src_dialog_vip = 2131624022;
        public static int iv_src_duihuan = 2131624023;
        public static int iv_src_exchange_child = 2131624024;
        public static int iv_src_group_search = 2131624025;
        public static int iv_src_home_change_user = 2131624026;
        public static int iv_src_home_drop_down = 2131624027;
        public static int iv_src_home_error_photo = 2131624028;
        public static int iv_src_home_manager = 2131624029;
        public static int iv_src_home_scan_code = 2131624030;
        public static int iv_src_home_welfare = 2131624031;
        public static int iv_src_is_vip = 2131624032;
        public static int iv_src_jyts_selected = 2131624033;
        public static int iv_src_jyts_unselected = 2131624034;
        public static int iv_src_jyts_v2_selected = 2131624035;
        public static int iv_src_jyts_v2_unselected = 2131624036;
        public static int iv_src_left_arrow_white = 2131624037;
        public static int iv_src_login_checked = 2131624038;
        public static int iv_src_login_close = 2131624039;
        public static int iv_src_login_logo = 2131624040;
        public static int iv_src_login_uncheck = 2131624041;
        public static int iv_src_match_border = 2131624042;
        public static int iv_src_match_complete = 2131624043;
        public static int iv_src_match_triangle = 2131624044;
        public static int iv_src_member_alipay = 2131624045;
        public static int iv_src_member_check = 2131624046;
        public static int iv_src_member_privilege = 2131624047;
        public static int iv_src_member_uncheck = 2131624048;
        public static int iv_src_member_wechat = 2131624049;
        public static int iv_src_one_selected = 2131624050;
        public static int iv_src_one_unselected = 2131624051;
        public static int iv_src_paper_import_download = 2131624052;
        public static int iv_src_paper_import_image = 2131624053;
        public static int iv_src_photo_album = 2131624054;
        public static int iv_src_print_import = 2131624055;
        public static int iv_src_print_import_pdf = 2131624056;
        public static int iv_src_print_import_word = 2131624057;
        public static int iv_src_print_vip_tip = 2131624058;
        public static int iv_src_profile_about_us = 2131624059;
        public static int iv_src_profile_arrow_right = 2131624060;
        public static int iv_src_profile_call_us = 2131624061;
        public static int iv_src_profile_feedback = 2131624062;
        public static int iv_src_profile_normal_avatar = 2131624063;
        public static int iv_src_profile_question = 2131624064;
        public static int iv_src_profile_setting = 2131624065;
        public static int iv_src_redo_disable = 2131624066;
        public static int iv_src_redo_enable = 2131624067;
        public static int iv_src_right_arrow_white = 2131624068;
        public static int iv_src_shoudiantong = 2131624069;
        public static int iv_src_shouqi_icon = 2131624070;
        public static int iv_src_splash = 2131624071;
        public static int iv_src_subject_add = 2131624072;
        public static int iv_src_subject_delete = 2131624073;
        public static int iv_src_subject_edit = 2131624074;
        public static int iv_src_subject_grey_add = 2131624075;
        public static int iv_src_tab_cuoti_normal = 2131624076;
        public static int iv_src_tab_cuoti_old_normal = 2131624077;
        public static int iv_src_tab_cuoti_old_selected = 2131624078;
        public static int iv_src_tab_cuoti_selected = 2131624079;
        public static int iv_src_tab_home_normal = 2131624080;
        public static int iv_src_tab_home_selected = 2131624081;
        public static int iv_src_tab_jingzhun_normal = 2131624082;
        public static int iv_src_tab_jingzhun_selected = 2131624083;
        public static int iv_src_tab_mine_normal = 2131624084;
        public static int iv_src_tab_mine_selected = 2131624085;
        public static int iv_src_tab_video_normal = 2131624086;
        public static int iv_src_tab_video_selected = 2131624087;
        public static int iv_src_toggle = 2131624088;
        public static int iv_src_two_selected = 2131624089;
        public static int iv_src_two_unselected = 2131624090;
        public static int iv_src_un_vip = 2131624091;
        public static int iv_src_undo_disable = 2131624092;
        public static int iv_src_undo_enable = 2131624093;
        public static int iv_src_video_play = 2131624094;
        public static int iv_src_vip_background = 2131624095;
        public static int iv_src_vip_tag_recommend = 2131624096;
        public static int iv_src_xiangce = 2131624097;
        public static int iv_src_zhineng_zujuan_button = 2131624098;
        public static int iv_src_zhineng_zujuan_close = 2131624099;
        /**
         * Fields are listed by name in plain character order, and their IDs rise in that same order:
         * ai_ before ic_, ic_ before iv_, iv_ before ps_.
         */
        public static int ps_ic_grey_arrow = 2131624102;
        /**
         * The highest ID here is 2131624103, which is 0x7F0E00A7 or entry 167. The type 0x0E range
         * therefore spans entries 0 through 167, with gaps.
         */
        public static int ps_iv_blue_preview_selected = 2131624103;
    }

    /**
     * Holds the integer IDs of the app's string resources. The text itself is fetched by passing an ID
     * to Android's resource lookup, so the displayed wording can vary by device locale while callers
     * keep the same ID.
     */
    public static final class string {
        /**
         * The constructor is private, so there are no instances and the class holds static fields
         * only.
         */
        public static int done_with_course_show = 0x7f110239;
        public static int dialog_pagetitle = 0x7f11023a;
        public static int lights_on = 0x7f11023b;
        public static int lights_off = 0x7f11023c;
        private string() {
        }

        /**
         * Worked layout: 2131820571 is 0x7F110000 plus 27, which is 0x7F11001B: package 0x7F, type
         * 0x11, entry 27. The type byte 0x11 differs from the mipmap IDs' 0x0E, so a string ID never
         * equals an image ID, even though their Java type, int, does not tell them apart.
         */
        public static int about_us_agreement = 2131820571;
        /**
         * Like every field here, this is a non-final static. It is read at run time and cannot be a
         * switch case label, so compare it with if/else instead.
         */
        public static int about_us_children = 2131820572;
        public static int about_us_information = 2131820573;
        public static int about_us_permission = 2131820574;
        public static int about_us_privacy = 2131820575;
        public static int about_us_sdk = 2131820576;
        public static int ai_toast_teacher = 2131820577;
        /**
         * app_name is 2131820578, which is 0x7F110022, entry 34.
         */
        public static int app_name = 2131820578;
        /**
         * Entries jump from 34 to 45 here (2131820589). Arithmetic between IDs of different names
         * never gives a valid ID; always use the field.
         */
        public static int camera_crop_auto_off = 2131820589;
        public static int camera_crop_auto_on = 2131820590;
        public static int camera_crop_far = 2131820591;
        public static int camera_crop_horizontal = 2131820592;
        public static int camera_crop_look_word = 2131820593;
        public static int camera_crop_nearly = 2131820594;
        public static int camera_crop_taking = 2131820595;
        public static int camera_cuoti_text = 2131820596;
        public static int camera_hint = 2131820597;
        public static int camera_light_off = 2131820598;
        public static int camera_light_on = 2131820599;
        public static int camera_page_hold_steady = 2131820600;
        public static int camera_page_move_closer = 2131820601;
        public static int camera_page_move_farther = 2131820602;
        public static int camera_page_partial = 2131820603;
        public static int camera_page_partial_bottom = 2131820604;
        public static int camera_page_partial_left = 2131820605;
        public static int camera_page_partial_right = 2131820606;
        public static int camera_page_partial_top = 2131820607;
        public static int camera_paper_text = 2131820608;
        public static int camera_paper_tip_content = 2131820609;
        public static int camera_take_confirm = 2131820610;
        public static int camera_tip = 2131820611;
        public static int camera_wrong_tip_content = 2131820612;
        /**
         * A wider gap: the entry before is 2131820612, this one is 2131820637, and no field in this
         * class holds the 24 values between them.
         */
        public static int chang_nick_name = 2131820637;
        public static int chang_phone_input_code = 2131820638;
        public static int chang_phone_input_new_phone = 2131820639;
        public static int chang_phone_save = 2131820640;
        public static int change_nickname_input = 2131820641;
        public static int change_nickname_title = 2131820642;
        public static int change_phone_code_text = 2131820643;
        public static int change_phone_get = 2131820644;
        public static int change_phone_text = 2131820645;
        public static int common_cuoti_text = 2131820652;
        public static int common_exit_app = 2131820654;
        public static int common_home_text = 2131820656;
        public static int common_profile_text = 2131820657;
        public static int common_txt_code_again_after_second = 2131820660;
        public static int common_txt_code_resend_two = 2131820661;
        public static int common_video_text = 2131820663;
        public static int crop_title = 2131820672;
        public static int dialog_album_context = 2131820684;
        public static int dialog_camera_cancel = 2131820685;
        public static int dialog_camera_confirm = 2131820686;
        public static int dialog_camera_context = 2131820687;
        public static int dialog_child_add = 2131820688;
        public static int dialog_child_choose_grade = 2131820689;
        public static int dialog_child_hint = 2131820690;
        public static int dialog_child_save = 2131820691;
        public static int dialog_confirm_add = 2131820692;
        public static int dialog_grade_add_child = 2131820693;
        public static int dialog_grade_exchange_child = 2131820694;
        public static int dialog_grade_select = 2131820695;
        public static int dialog_loading_text = 2131820696;
        public static int dialog_login_confirm = 2131820697;
        public static int dialog_match_cancel = 2131820698;
        public static int dialog_match_content = 2131820699;
        public static int dialog_match_quit = 2131820700;
        public static int dialog_match_title = 2131820701;
        public static int dialog_permission_content = 2131820702;
        public static int dialog_permission_setting = 2131820703;
        public static int dialog_permission_title = 2131820704;
        public static int dialog_privacy_agree_new = 2131820705;
        public static int dialog_privacy_content_five = 2131820706;
        public static int dialog_privacy_content_four = 2131820707;
        public static int dialog_privacy_content_new = 2131820708;
        public static int dialog_privacy_content_one = 2131820709;
        public static int dialog_privacy_content_seven = 2131820710;
        public static int dialog_privacy_content_six = 2131820711;
        public static int dialog_privacy_content_three = 2131820712;
        public static int dialog_privacy_content_two = 2131820713;
        public static int dialog_privacy_no_agree = 2131820714;
        public static int dialog_subject_select = 2131820715;
        public static int dialog_text_add = 2131820716;
        public static int dialog_text_edit = 2131820717;
        public static int dialog_tips = 2131820718;
        public static int home_page_camera_tip = 2131820739;
        public static int home_page_login_first = 2131820740;
        public static int home_subject_group = 2131820741;
        public static int home_subject_manager = 2131820742;
        public static int home_subject_num = 2131820743;
        public static int image_box_choose_error = 2131820745;
        public static int image_box_delete = 2131820746;
        public static int image_box_done = 2131820747;
        public static int image_box_edit = 2131820748;
        public static int image_box_edit_add = 2131820749;
        public static int image_box_merge = 2131820750;
        public static int image_box_tip = 2131820751;
        public static int log_out_cancel = 2131820755;
        public static int log_out_clean_data = 2131820756;
        public static int log_out_clean_data_content = 2131820757;
        public static int log_out_confirm = 2131820758;
        public static int log_out_content = 2131820759;
        public static int log_out_go_on = 2131820760;
        public static int log_out_no_login = 2131820761;
        public static int log_out_no_login_content = 2131820762;
        public static int log_out_ok = 2131820763;
        public static int log_out_vip_auto = 2131820764;
        public static int log_out_vip_auto_content = 2131820765;
        public static int log_out_vip_cancel = 2131820766;
        public static int log_out_vip_cancel_alipay = 2131820767;
        public static int log_out_vip_cancel_wepay = 2131820768;
        public static int log_out_vip_clean = 2131820769;
        public static int log_out_vip_clean_content = 2131820770;
        public static int login_agree_text = 2131820771;
        public static int login_change_phone = 2131820772;
        public static int login_code_text = 2131820773;
        public static int login_comma = 2131820774;
        public static int login_edit_input = 2131820775;
        public static int login_info_code_send = 2131820776;
        public static int login_info_please_sms = 2131820777;
        public static int login_protocol_one = 2131820778;
        public static int login_protocol_three = 2131820779;
        public static int login_protocol_two = 2131820780;
        public static int login_register_tip = 2131820781;
        public static int login_welcome_text = 2131820782;
        public static int match_add_online = 2131820783;
        public static int match_answer = 2131820784;
        public static int match_border_first = 2131820785;
        public static int match_change_subject = 2131820786;
        public static int match_continue_wrong = 2131820787;
        public static int match_new_change = 2131820788;
        public static int match_question = 2131820789;
        public static int match_question_answer = 2131820790;
        public static int match_question_option = 2131820791;
        public static int match_question_save = 2131820792;
        public static int match_question_style = 2131820793;
        public static int match_question_tips = 2131820794;
        public static int match_replenish_answer = 2131820795;
        public static int match_save_dialog_num = 2131820796;
        public static int match_save_dialog_save_success = 2131820797;
        public static int match_save_error = 2131820798;
        public static int match_save_subject = 2131820799;
        public static int match_set_answer = 2131820800;
        public static int match_text_edit = 2131820801;
        public static int match_update_answer = 2131820802;
        public static int match_view_wrong = 2131820803;
        public static int match_wrong_box_save = 2131820804;
        public static int match_wrong_box_save_subject = 2131820805;
        public static int match_wrong_box_view_answer = 2131820806;
        public static int match_wrong_tag = 2131820807;
        public static int paper_import_download = 2131820866;
        public static int paper_import_image = 2131820867;
        public static int paper_record_choose = 2131820868;
        public static int paper_record_date = 2131820869;
        public static int paper_record_date_two = 2131820870;
        public static int paper_record_more = 2131820871;
        public static int paper_record_search = 2131820872;
        public static int paper_record_tip = 2131820873;
        /**
         * Fields keep plain character order by name: pls_ sorts after paper_, and print_ after pls_.
         * The IDs rise in the same order.
         */
        public static int pls_input_nickname = 2131820889;
        public static int print_button_import = 2131820891;
        public static int print_config_answer = 2131820892;
        public static int print_config_label = 2131820893;
        public static int print_config_parse = 2131820894;
        public static int print_import_file_type = 2131820895;
        public static int print_import_pdf = 2131820896;
        public static int print_import_word = 2131820897;
        public static int print_print_text = 2131820898;
        public static int print_remove_mark = 2131820899;
        public static int print_right_now = 2131820900;
        public static int print_template_jyts = 2131820901;
        public static int print_template_liangti = 2131820902;
        public static int print_template_one = 2131820903;
        public static int print_template_two = 2131820904;
        public static int problem_detail_answer_text = 2131820905;
        public static int problem_detail_other = 2131820906;
        public static int problem_detail_title = 2131820907;
        public static int profile_about_us_text = 2131820908;
        public static int profile_ai_answer = 2131820909;
        public static int profile_basic_member = 2131820910;
        public static int profile_call_us = 2131820911;
        public static int profile_cloud_space = 2131820912;
        public static int profile_feedback_text = 2131820913;
        public static int profile_group_volume_record = 2131820914;
        public static int profile_jiujiu_no = 2131820915;
        public static int profile_nick_name = 2131820916;
        public static int profile_question_text = 2131820917;
        public static int profile_setting_text = 2131820918;
        public static int profile_share_friends = 2131820919;
        public static int profile_slogn = 2131820920;
        public static int profile_vip_expire = 2131820921;
        public static int profile_vip_fee = 2131820922;
        public static int profile_welfare = 2131820923;
        public static int project_manager_title = 2131820924;
        /**
         * The ps_ entries are not adjacent to one another either. 2131820968 is followed by 2131820970
         * and then 2131820982, so no ps_ ID can be reached by stepping from a neighbour.
         */
        public static int ps_preview = 2131820968;
        public static int ps_preview_num = 2131820970;
        public static int ps_select = 2131820982;
        public static int ps_send = 2131820990;
        public static int ps_send_num = 2131820991;
        public static int recommend_txt_dynamic_left_bracket = 2131821005;
        public static int recommend_txt_right_bracket = 2131821006;
        /**
         * Nothing in this class stops assignment to these fields. A write anywhere would change the ID
         * that every later reader sees, so treat them as read-only.
         */
        public static int setting_bind_phone = 2131821008;
        public static int setting_change_nickname = 2131821009;
        public static int setting_change_phone = 2131821010;
        public static int setting_confirm_sign_out = 2131821011;
        public static int setting_contact_business = 2131821012;
        public static int setting_contact_business_content = 2131821013;
        public static int setting_contact_content = 2131821014;
        public static int setting_contact_wechat = 2131821015;
        public static int setting_feedback_add = 2131821016;
        public static int setting_feedback_content = 2131821017;
        public static int setting_feedback_title = 2131821018;
        public static int setting_feedback_urgent = 2131821019;
        public static int setting_log_out = 2131821020;
        public static int setting_log_out_risk = 2131821021;
        public static int setting_log_out_tip = 2131821022;
        public static int setting_permission_camera = 2131821023;
        public static int setting_permission_manager = 2131821024;
        public static int setting_permission_off = 2131821025;
        public static int setting_permission_on = 2131821026;
        public static int setting_permission_storage = 2131821027;
        public static int setting_permission_text = 2131821028;
        public static int setting_personal_text = 2131821029;
        public static int setting_sign_out = 2131821030;
        public static int subject_manager_add = 2131821049;
        public static int subject_manager_create = 2131821050;
        public static int subject_manager_hint = 2131821051;
        public static int subject_manager_save = 2131821052;
        public static int subject_manager_show_home = 2131821053;
        public static int subject_manager_tips = 2131821054;
        public static int video_knowledge_explanation = 2131821100;
        public static int video_knowledge_title = 2131821101;
        public static int vip_dialog_aidayi = 2131821102;
        public static int vip_dialog_alipay = 2131821103;
        public static int vip_dialog_and = 2131821104;
        public static int vip_dialog_button_text = 2131821105;
        public static int vip_dialog_protocol = 2131821106;
        public static int vip_dialog_recommend = 2131821107;
        public static int vip_dialog_renewal = 2131821108;
        public static int vip_dialog_tip = 2131821109;
        public static int vip_dialog_title = 2131821110;
        public static int vip_dialog_wechat = 2131821111;
        /**
         * The highest ID is 2131821112, which is 0x7F110238 or entry 568. All string IDs here fall
         * between entries 27 and 568 of type 0x11.
         */
        public static int vip_dialog_zhe_he = 2131821112;
    }

    public static final class style {
        private style() {
        }

        /**
         * Style IDs use type 0x12: 2131886091 is 0x7F12000B, entry 11. Uppercase names sort first, so
         * IDs rise through to textview_style.
         */
        public static int AppTheme_AiCamera = 2131886091;
        public static int AppTheme_NoActionBar = 2131886092;
        public static int CustomDialog = 2131886322;
        public static int PhotoDialog = 2131886369;
        public static int TabLayoutTextStyle = 2131886431;
        public static int TabLayout_Select_TextStyle = 2131886432;
        public static int TabLayout_Small_TextStyle = 2131886433;
        public static int TabLayout_UnSelect_TextStyle = 2131886434;
        public static int Theme_Learneasy = 2131886563;
        public static int bottom_dialog = 2131886882;
        public static int custom_dialog = 2131886883;
        public static int textview_style = 2131886884;
    }

    /**
     * Each int[] lists attribute ids in a fixed order, and each Name_attr field holds an index into
     * its Name array. For example, CardView[CardView_cardCornerRadius] is CardView[3].
     */
    public static final class styleable {
      public static int CardView_android_minHeight;

      public static int CardView_android_minWidth;

      public static int CardView_cardBackgroundColor;

      public static int CardView_cardCornerRadius;

      public static int CardView_cardElevation;

      public static int CardView_cardMaxElevation;

      public static int CardView_cardPreventCornerOverlap;

      public static int CardView_cardUseCompatPadding;

      public static int CardView_cd_button;

      public static int CardView_cd_content;

      public static int CardView_cd_title;

      public static int CardView_contentPadding;

      public static int CardView_contentPaddingBottom;

      public static int CardView_contentPaddingLeft;

      public static int CardView_contentPaddingRight;

      public static int CardView_contentPaddingTop;

      /**
       * Sixteen entries, so the CardView_* indices set in the static block run from 0 to 15 with no
       * gaps.
       */
      public static int[] CardView = new int[] { 16843071, 16843072, 2130968796, 2130968797, 2130968798, 2130968800, 2130968801, 2130968802, 2130968814, 2130968815, 2130968816, 2130968935, 2130968936, 2130968938, 2130968939, 2130968941 };

      /**
       * Index 0 is set here, and the static block assigns 1 and 2, covering the three-entry Indicator
       * array.
       */
      public static int Indicator_focusedId = 0;

      public static int Indicator_gapWidth;

      public static int Indicator_unfocusedId;

      public static int[] Indicator = new int[] { 2130969158, 2130969175, 2130970019 };

      public static int MaxHeightRecyclerView_maxHeight;

      public static int[] MaxHeightRecyclerView = new int[] { 2130969431 };

      public static int MineView_Mine_centent;

      public static int MineView_Mine_end;

      public static int MineView_Mine_src;

      public static int[] MineView;

      public static int OCRCameraLayout_centerDownLayout;

      public static int OCRCameraLayout_centerLayout;

      public static int OCRCameraLayout_centerView;

      public static int OCRCameraLayout_contentTipView;

      public static int OCRCameraLayout_contentView;

      public static int OCRCameraLayout_leftDownView;

      public static int OCRCameraLayout_rightUpTwoView;

      public static int OCRCameraLayout_rightUpView;

      public static int[] OCRCameraLayout;

      /**
       * Index 0 comes from this initializer, and the static block assigns 1 to 9 for the ten-entry
       * array.
       */
      public static int TextTextArrowLayout_isRight = 0;

      public static int TextTextArrowLayout_llBackground;

      public static int TextTextArrowLayout_llLeftTextMaxLength;

      public static int TextTextArrowLayout_llLeftTextSize;

      public static int TextTextArrowLayout_llLeftTextView;

      public static int TextTextArrowLayout_llLeftisBold;

      public static int TextTextArrowLayout_llRightName;

      public static int TextTextArrowLayout_llRightText;

      public static int TextTextArrowLayout_llRightTextMaxLength;

      public static int TextTextArrowLayout_llline;

      public static int[] TextTextArrowLayout;

      static {
        // Indices and arrays must stay in step. Reordering an array without renumbering its fields
        // makes lookups read the wrong attribute.
        MineView_Mine_end = 1;
        MineView_Mine_src = 2;
        MineView_Mine_centent = 0;
        // Mine_centent, Mine_end and Mine_src map to positions 0, 1 and 2 of this array.
        MineView = new int[] { 2130968576, 2130968577, 2130968578 };
        OCRCameraLayout_centerDownLayout = 0;
        OCRCameraLayout_centerLayout = 1;
        OCRCameraLayout_centerView = 2;
        OCRCameraLayout_contentTipView = 3;
        OCRCameraLayout_contentView = 4;
        OCRCameraLayout_leftDownView = 5;
        OCRCameraLayout_rightUpTwoView = 6;
        OCRCameraLayout_rightUpView = 7;
        OCRCameraLayout = new int[] { 2130968817, 2130968818, 2130968819, 2130968943, 2130968944, 2130969360, 2130969604, 2130969605 };
        TextTextArrowLayout_llBackground = 1;
        TextTextArrowLayout_llLeftTextMaxLength = 2;
        TextTextArrowLayout_llLeftTextSize = 3;
        TextTextArrowLayout_llLeftTextView = 4;
        TextTextArrowLayout_llLeftisBold = 5;
        TextTextArrowLayout_llRightName = 6;
        TextTextArrowLayout_llRightText = 7;
        TextTextArrowLayout_llRightTextMaxLength = 8;
        TextTextArrowLayout_llline = 9;
        TextTextArrowLayout = new int[] { 2130969227, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390 };
        Indicator_gapWidth = 1;
        Indicator_unfocusedId = 2;
        CardView_android_minWidth = 0;
        CardView_android_minHeight = 1;
        CardView_cardBackgroundColor = 2;
        CardView_cardCornerRadius = 3;
        CardView_cardElevation = 4;
        CardView_cardMaxElevation = 5;
        CardView_cardPreventCornerOverlap = 6;
        CardView_cardUseCompatPadding = 7;
        CardView_cd_button = 8;
        CardView_cd_content = 9;
        CardView_cd_title = 10;
        CardView_contentPadding = 11;
        CardView_contentPaddingBottom = 12;
        CardView_contentPaddingLeft = 13;
        CardView_contentPaddingRight = 14;
        CardView_contentPaddingTop = 15;
        // One-entry array, so 0 is the only valid index.
        MaxHeightRecyclerView_maxHeight = 0;
      }

      private styleable() {}
    }

    /**
     * Static int ids, one per XML resource, with consecutive values.
     */
    public static final class xml {
      public static int backup_rules = 2132017152;

      public static int data_extraction_rules = 2132017153;

      public static int file_paths = 2132017154;

      public static int network_security_config = 2132017155;

      public static int printservice = 2132017156;

      private xml() {}
    }

}
