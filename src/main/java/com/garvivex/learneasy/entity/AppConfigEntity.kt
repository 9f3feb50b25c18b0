/*
 * Holds one set of application configuration values as a Kotlin data class. Its fields are contact
 * entries, version and mode settings, and many H5 page addresses, all stored as text. Being a data
 * class, it gets value-based equals, hashCode, toString and copy over every constructor property,
 * so two instances with identical values compare equal.
 */
package com.garvivex.learneasy.entity

/**
 * Fields declared with val and a non-null String must be supplied at construction and cannot
 * change afterward. The String? fields may hold null, so readers need a null check before use. The
 * var fields from h5_ai_work_correct_url onward can be reassigned on an existing instance.
 * Settings such as imageUploadMaxBytes, is_crop and safeMode are typed as String, so any numeric
 * or flag use needs conversion by the reader.
 */
data class AppConfigEntity(
    val configversion: String,
    val contactKefu: String,
    val contactHezuo: String,
    val contactFankui: String,
    val avatarUrl: String,
    val problemListUrl: String,
    val questionListUrl: String,
    val cuotiTemplate: String,
    val safeMode: String,
    val h5_problem_editor_url: String,
    val h5_video_tree_url: String,
    val h5_intelligence_video_url: String,
    val h5_ai_answer_question_url: String?,
    val chat_demo_video: String,
    val h5_ai_qa_url: String,
    val h5_online_practice_url: String,
    val h5_unit_error_prone_words_url: String,
    val h5_select_unit_articles_for_print_url: String,
    val h5_chinese_words_detail_url: String,
    val h5_select_chinese_words_for_add_wwb_url: String,
    val h5_select_unit_articles_for_add_wwb_url: String,
    val h5_select_chinese_words_for_print_url: String,
    val h5_sync_unit_words_url: String,
    val h5_sync_unit_eng_words_url: String,
    val h5_english_words_detail_url: String,
    val h5_sync_unit_search_words_url: String,
    val h5_share_get_reward_url: String,
    val android_shenhe_version: String,
    val h5_test_paper_detail_url: String,
    val h5_test_paper_correct_url: String,
    val h5_test_paper_correct_result_url: String,
    val h5_select_eng_words_for_wwb_url: String,
    val h5_select_eng_words_for_print_url: String,
    val h5_click_box_select_eng_words_view_detail_url: String,
    val h5_english_single_word_detail_url: String,
    val h5_test_paper_edit_url: String,
    val h5_custom_answer_area_url: String,
    val h5_click_box_select_verbal_arithmetic_view_detail_url: String,
    val h5_intelligence_produce_test_paper_url: String,
    val h5_unsign_pay_url: String,
    val jinQunAction: String,
    val is_crop: String,
    val h5_ai_match_question_url: String?,    // ai匹配题目
    var h5_ai_work_correct_url: String?,      // ai智能作业批改
    var h5_ai_tutoring_qa_url: String?,       // ai辅导答疑
    var h5_photo_explanation_url: String?,    // 拍照讲解
    var h5_basic_Paper_Preview_url: String?,  //底层试卷预览
    //公共参数配置
    var unify_user_agent: String?, //统一UserAgent字段
    var report_email: String?,    //报告问题邮箱
    var report_phone: String?,    //报告问题客服电话
    var filterChannelVersion: String?,   //过滤的渠道跟版本号
    var imageUploadMaxBytes:String?, //上传图片大小上限
    var vip_limit_upgrade:String?,
    var h5_toast_teacher_explanation_url:String?,//弹框老师讲解
    //收藏题过多
    var h5_question_collect_limit_url:String?
)
