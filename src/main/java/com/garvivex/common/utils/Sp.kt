/*
 * Holds the app's persisted settings and session values in one singleton, each exposed as a var
 * delegated to Preference with a storage key and a default, so every read or assignment goes
 * through that delegate. A few computed properties combine stored flags with login and VIP state,
 * and applyMemberType turns a numeric member type into the basic-member flag. cleanUseInfo clears
 * a fixed list of entries by storage key, and getMaxCount and saveMaxCount build a key from a
 * banner id at call time.
 */
package com.garvivex.common.utils

import android.annotation.SuppressLint

/**
 * Silences Android lint's ApplySharedPref warning for everything declared in this object.
 */
@SuppressLint("ApplySharedPref")
object Sp {
    /**
     * Member type codes that applyMemberType receives; only MEMBER_TYPE_BASIC is compared there,
     * so any other value counts as non-basic.
     */
    const val MEMBER_TYPE_NORMAL = 1
    const val MEMBER_TYPE_BASIC = 2
    /**
     * 512_000 bytes is 500 KiB; declared as Long so imageUploadMaxBytes is a Long preference.
     */
    const val DEFAULT_IMAGE_UPLOAD_MAX_BYTES = 512_000L
    const val DEFAULT_H5_TOAST_TEACHER_EXPLANATION_URL =
        "https://h5-cdn.app.example/app-h5/toastTeacherExplanation/2.9/index.html?v=4"
    const val DEFAULT_H5_QUESTION_COLLECT_LIMIT_URL =
        "https://h5-cdn.app.example/app-h5/questionCollectLimit/2.5/index.html?v=1"

    var webview_ua by Preference("webview_ua", "")
    var report_email by Preference("report_email", "")
    var report_phone by Preference("report_phone", "")
    var filterChannelVersion by Preference("filterChannelVersion", "")

    var phone by Preference("phone", "")
    var username by Preference("username", "")
    /**
     * Persisted under "is_consent"; the storage key, not the property name, is what a
     * clearPreference call would have to name.
     */
    var is_censent by Preference("is_consent", false)
    var loginToken by Preference("loginToken", "")
    var eraserMode by Preference("eraserMode", 6)//硬件橡皮檫模式
    var isClass by Preference("is_class", false)
    var tabLimit by Preference("tab_limit", true)
    var grade by Preference("grade", 14)//初中
    var isAddTag by Preference("is_add_tag", false)
    var isHarmony by Preference("is_harmony", false)
    var cameraMode by Preference("camera_mode", "")//相机梯形校正模式
    var isOnline by Preference("is_online", false)//作业数据加载模式
    var gradeName by Preference("grade_name", "")

    var videoSelectVersion by Preference("video_select_version", "")
    var childNo by Preference("child_no", 1)
    var childId by Preference("child_id", -1)

    var schoolStageDataLabel by Preference("school_stage_data_label", "")
    var schoolStageDataValue by Preference("school_stage_data_value", "")

    var needReplenishGrade by Preference("needReplenishGrade",false)
    var vip by Preference("is_vip", false)
    var vipLimit by Preference("is_vip_limit", false)
    var vipLimitUpgrade by Preference("vip_limit_upgrade", "")
    var configversion by Preference("configversion", "")
    var contactKefu by Preference("kefu", "")
    var contactHezuo by Preference("hezuo", "")
    var contactFankui by Preference("fankui", "")
    var avatarUrl by Preference("avatar_url", "")
    var problemListUrl by Preference("problem_list_url","")
    var questionListUrl by Preference("question_list_url","")
    var cuotiTemplate by Preference("cuoti_template", "")
    var h5_editor by Preference("h5_text", "")
    var jinQunAction by Preference("jun_qun", "")
    var is_crop by Preference("is_crop", false)
    var h5VideoTreeUrl by Preference("h5_video_tree_url", "")
    var h5_ai_match_question_url by Preference("h5_ai_match_question_url", "")
    /** 选课视频 H5 地址 */
    var h5HomePageVideoUrl by Preference("h5_home_page_video_url", "")
    /**
     * The explicit String? type argument makes these two properties nullable, unlike the other URL
     * properties that take their type from the "" default.
     */
    var h5AiAnswerQuestionUrl by Preference<String?>("h5_ai_answer_question_url", "")
    var chatDemoVideo by Preference<String?>("chat_demo_video", "")
    var h5AiQaUrl by Preference("h5_ai_qa_url", "")
    var h5OnlinePracticeUrl by Preference("h5_online_practice_url", "")
    var h5_unit_error_prone_words_url by Preference("h5_unit_error_prone_words_url", "")
    var h5_select_unit_articles_for_print_url by Preference("h5_select_unit_articles_for_print_url", "")
    var h5_chinese_words_detail_url by Preference("h5_chinese_words_detail_url", "")
    var h5_select_chinese_words_for_add_wwb_url by Preference("h5_select_chinese_words_for_add_wwb_url", "")
    var h5_select_unit_articles_for_add_wwb_url by Preference("h5_select_unit_articles_for_add_wwb_url", "")
    var h5_select_chinese_words_for_print_url by Preference("h5_select_chinese_words_for_print_url", "")
    var h5_sync_unit_words_url by Preference("h5_sync_unit_words_url", "")
    var h5_sync_unit_eng_words_url by Preference("h5_sync_unit_eng_words_url", "")
    var h5_english_words_detail_url by Preference("h5_english_words_detail_url", "")
    var h5_sync_unit_search_words_url by Preference("h5_sync_unit_search_words_url", "")
    /**
     * These four use dotted keys, so the key cannot be derived from the property name when
     * clearing or migrating them.
     */
    var h5_share_get_reward_url by Preference("share.get.reward", "")
    var h5_test_paper_detail_url by Preference("test.paper.detail", "")
    var h5_test_paper_correct_url by Preference("test.paper.correct", "")
    var h5_test_paper_correct_result_url by Preference("test.paper.correct.result", "")
    var h5_select_eng_words_for_wwb_url by Preference("h5_select_eng_words_for_wwb_url", "")
    var h5_select_eng_words_for_print_url by Preference("h5_select_eng_words_for_print_url", "")
    var h5_click_box_select_eng_words_view_detail_url by Preference("h5_click_box_select_eng_words_view_detail_url", "")
    var h5_english_single_word_detail_url by Preference("h5_english_single_word_detail_url", "")
    var h5_unsign_pay_url by Preference("h5_unsign_pay_url", "")
    var h5_test_paper_edit_url by Preference("h5_test_paper_edit_url", "")
    var h5_custom_answer_area_url by Preference("h5_custom_answer_area_url", "")
    var h5_click_box_select_verbal_arithmetic_view_detail_url by Preference("h5_click_box_select_verbal_arithmetic_view_detail_url", "")
    var h5_ai_work_correct_url by Preference("h5_ai_work_correct_url", "")
    var h5_ai_tutoring_qa_url by Preference("h5_ai_tutoring_qa_url", "")
    /**
     * Unlike most URL properties, these carry a full URL as the default, so a read returns a
     * usable page before any configured value is stored.
     */
    var h5PhotoExplanationUrl by Preference(
        "h5_photo_explanation_url",
        "https://h5-cdn.app.example/app-h5/photoExplanation/3.0/index.html?v=1"
    )
    var h5BasicPaperPreviewUrl by Preference("h5_basic_Paper_Preview_url",
        "https://h5-cdn.app.example/app-h5/basicPaperPreview/3.2/index.html")
    var h5_intelligence_produce_test_paper_url by Preference(
        "h5_intelligence_produce_test_paper_url",
        "https://h5-cdn.app.example/app-h5/intelligenceProduceTestPaper/2.0/index.html?v=6"
    )
    var android_shenhe_version by Preference("android_shenhe_version", "")
    var cameraModel by Preference("camera_model_v2", 2)
    var isAutoCrop by Preference("is_auto_crop", true)
    var isAutoTakePhoto by Preference("is_auto_take_photo", false)
    var isSound by Preference("is_sound",true)
    var firstClickTwoQuestion by Preference("fist_click_two_question",true) //砍题时，是否第一次点击两道题
    var schema by Preference("schema","")
    var schema_show by Preference("schema_show",true)
    var knowledgeRecommendFlag by Preference("knowledge_recommend_flag", true)
    /**
     * Raw stored flag; callers go through basicMemberMode, which also checks login. For example, a
     * stored true with an empty loginToken reads as false.
     */
    private var basicMemberModeLocal by Preference("basic_member_mode", false)
    // Basic member mode only counts while logged in.
    var basicMemberMode: Boolean
        get() = basicMemberModeLocal && loginToken.isNotEmpty()
        set(value) {
            // The setter writes the raw flag even while logged out, so a stored true takes effect
            // again once loginToken becomes non-empty.
            basicMemberModeLocal = value
        }
    private var basicMemberVipLocal by Preference("basic_member_vip", false)
    /**
     * True when either the stored basic-member VIP flag or the general vip flag is set.
     */
    var basicMemberVip: Boolean
        get() = basicMemberVipLocal || vip
        set(value) {
            // Only the local flag is written, so assigning false still reads true while vip is
            // true.
            basicMemberVipLocal = value
        }

    /**
     * Hidden for basic members even when knowledgeRecommendFlag is true; for example, flag true
     * and basicMemberMode true gives false.
     */
    val showsKnowledgeRecommend: Boolean
        get() = knowledgeRecommendFlag && !basicMemberMode

    /**
     * Returns true only when the call changed basicMemberMode, and false for null or when the mode
     * already matches. For example, 2 while the mode is false sets it to true and returns true,
     * while 1 in the same state returns false.
     */
    fun applyMemberType(value: Int?): Boolean {
        if (value == null) return false
        val isBasic = value == MEMBER_TYPE_BASIC
        // Compares against the login-aware getter, so when logged out with the raw flag already
        // true, passing 2 still writes it and returns true.
        if (isBasic == basicMemberMode) return false
        basicMemberMode = isBasic
        return true
    }

    var basicMemberExpire by Preference("basic_member_expire", "")
    /**
     * The Long default fixes this preference's type; assigning an Int is not possible without
     * conversion.
     */
    var imageUploadMaxBytes by Preference("image_upload_max_bytes", DEFAULT_IMAGE_UPLOAD_MAX_BYTES)
    var h5ToastTeacherExplanationUrl by Preference("h5_toast_teacher_explanation_url",
        DEFAULT_H5_TOAST_TEACHER_EXPLANATION_URL)
    var h5QuestionCollectLimitUrl by Preference("h5_question_collect_limit_url",
        DEFAULT_H5_QUESTION_COLLECT_LIMIT_URL)
    var newUserGiftShown by Preference("new_user_gift_shown", false)
    var newUserGuideStep by Preference("new_user_guide_step", 0)
    var newUserGuideExited by Preference("new_user_guide_exited", false)
    var newUserGuideSessionExited by Preference("new_user_guide_session_exited", false)
    var newUserPrintGuideIncludePrinter by Preference("new_user_print_guide_include_printer", false)

    /**
     * Removes login and member state by storage key, not property name. Keys such as phone,
     * username and is_consent are not in this list and stay as they are.
     */
    fun cleanUseInfo(){
        Preference.clearPreference("loginToken")
        Preference.clearPreference("child_no")
        Preference.clearPreference("child_id")
        Preference.clearPreference("grade")
        // The vip property is stored under "is_vip", so that key is the one cleared here.
        Preference.clearPreference("is_vip")
        Preference.clearPreference("needReplenishGrade")
        Preference.clearPreference("schema_show")
        Preference.clearPreference("schema")
        Preference.clearPreference("knowledge_recommend_flag")
        // Clearing the raw flags behind basicMemberMode and basicMemberVip, together with
        // loginToken above, resets both computed properties' inputs.
        Preference.clearPreference("basic_member_mode")
        Preference.clearPreference("basic_member_vip")
        Preference.clearPreference("basic_member_expire")
        Preference.clearPreference("grade_name")
        Preference.clearPreference("school_stage_data_label")
        Preference.clearPreference("school_stage_data_value")
    }

    // Count stored per banner, keyed by the banner id; -1 when unset.
    fun getMaxCount(bannerId: Int): Int{
        // The key is the banner id as a decimal string, so banner 7 reads key "7", with -1 when
        // nothing is stored; a local delegated property reads it once per call.
        val count by Preference(bannerId.toString(), -1)
        return count
    }

    fun saveMaxCount(bannerId: Int, count: Int){
        // Assigning through the delegate writes count under the same key that getMaxCount reads,
        // so saveMaxCount(7, 3) makes getMaxCount(7) return 3.
        var mBannerId by Preference(bannerId.toString(), -1)
        mBannerId = count
    }

}
