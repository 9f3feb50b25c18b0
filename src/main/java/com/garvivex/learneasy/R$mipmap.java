package com.garvivex.learneasy;

/**
 * Holds the integer IDs of the app's mipmap images, one static field per image. Code passes these
 * IDs to Android resource lookups rather than holding the images themselves.
 */
public final class R$mipmap {
    /**
     * The constructor is private, so no instance is ever made and the class only holds its static
     * fields.
     */
    private R$mipmap() {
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
