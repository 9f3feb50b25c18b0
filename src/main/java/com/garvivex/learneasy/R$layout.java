package com.garvivex.learneasy;

/**
 * Layout ids, type byte 0x0c. Each names an XML layout and is passed to setContentView or
 * LayoutInflater.inflate; the int itself is not a view.
 */
public final class R$layout {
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
    private R$layout() {
    }
}
