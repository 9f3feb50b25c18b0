package com.garvivex.learneasy;

/**
 * Holds the integer IDs of the app's string resources. The text itself is fetched by passing an ID
 * to Android's resource lookup, so the displayed wording can vary by device locale while callers
 * keep the same ID.
 */
public final class R$string {
    /**
     * The constructor is private, so there are no instances and the class holds static fields
     * only.
     */
    private R$string() {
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
