/*
 * Groups the string keys and integer codes that the rest of the program shares, so every reader
 * and writer of a value uses the same literal. Top-level entries sit in the companion object as
 * plain vals, while the nested objects hold const vals reached as Constants.SP.TOKEN and the like.
 * Keys are matched by their string, not by the constant name. Two objects may reuse the same
 * string or number because each forms its own namespace.
 */
package com.garvivex.common.utils

/**
 * The private constructor blocks instances, so everything is reached through the companion and the
 * nested objects.
 */
class Constants private constructor() {

    /**
     * These are plain vals, not const, so they are not compile-time constants: they cannot be used
     * as annotation arguments, and Java code reaches them through the Companion getter rather than
     * as static fields.
     */
    companion object {
        val BUNDLE_VIDEO_DATA = "video_data"
        val BUNDLE_CATEGORY_DATA = "category_data"
        val FILE_WATCH_HISTORY_NAME = "watch_history_file"
        val FILE_COLLECTION_NAME = "collection_file"
    }

    /**
     * This number lives apart from EVENT_BUS, so LOGIN_CODE and EVENT_BUS.LOCATION can both be
     * 1000 as long as each code is compared only against codes of its own kind.
     */
    object RequestCode {
        const val LOGIN_CODE = 1000
    }

    /**
     * Each key's string, not its name, is what gets matched, so renaming a constant is harmless,
     * but editing its string leaves any value already stored under the old string unreachable. The
     * strings mix snake_case, camelCase and dotted forms, and each must be reproduced exactly.
     */
    object SP {
        const val CUOTI_TEMPLATE = "cuoti_template"
        const val CONFIGVERSION = "configversion"
        const val NEED_REPLENISH_GRADE = "needReplenishGrade"
        const val FIRST_CLICK_TWO_QUESTION = "fist_click_two_question"
        const val TOKEN = "loginToken"
        const val USERNAME = "username"
        const val CHILD_ID = "child_id"
        const val CHILD_NO = "child_no"
        const val IS_VIP = "is_vip"
        const val IS_CLASS = "is_class"
        const val IS_VIP_LIMIT = "is_vip_limit"
        const val AVATAR = "avatar_url"
        const val PHONE = "phone"
        const val GRADE = "grade"
        const val GRADE_NAME = "grade_name"
        const val IS_AUTO_CROP = "is_auto_crop"
        const val IS_AUTO_TAKE_PHOTO = "is_auto_take_photo"
        const val IS_CROP = "is_crop"
        const val REPORT_PHONE = "report_phone"
        const val REPORT_EMAIL = "report_email"
        const val KEFU = "kefu"
        const val CAMERA_MODE = "camera_mode"
        const val CHAT_DEMO_VIDEO = "chat_demo_video"
        const val PROBLEM_LIST = "problem_list_url"
        /**
         * The string carries a _v2 suffix that the constant name lacks, and lookups use the
         * suffixed string.
         */
        const val CAMERA_MODEL = "camera_model_v2"
        const val IS_CONSENT = "is_consent"
        const val IS_ADD_TAG = "is_add_tag"
        const val JIN_QUN = "jun_qun"
        const val FANKUI = "fankui"
        const val IS_ONLINE = "is_online"
        const val IS_SOUND = "is_sound"
        const val IS_HARMONY = "is_harmony"
        const val SCHOOL_STAGE_DATA_VALUE = "school_stage_data_value"
        const val SCHOOL_STAGE_DATA_LABEL = "school_stage_data_label"
        const val SUBJECTS = "subjects"
        const val ERASER_MODE = "eraserMode"
        const val ANDROID_SHENHE_VERSION = "android_shenhe_version"
        const val H5_SHARE_GET_REWARD_URL = "share.get.reward"
        const val H5_TEXT = "h5_text"
        const val H5_CUSTOM_ANSWER_AREA_URL = "h5_custom_answer_area_url"
        const val TAB_LIMIT = "tab_limit"
        const val VIDEO_SELECT_VERSION = "video_select_version"
        const val IMAGE_UPLOAD_MAX_BYTES = "image_upload_max_bytes"
        const val VIP_LIMIT_UPGRADE = "vip_limit_upgrade"
        const val QUESTION_LIST = "question_list_url"
        const val KNOWLEDGE_RECOMMEND_FLAG = "knowledge_recommend_flag"
        const val H5_TEST_PAPER_EDIT_URL = "h5_test_paper_edit_url"
        const val FILTER_CHANNEL_VERSION = "filterChannelVersion"
        const val HEZUO = "hezuo"
        const val WEBVIEW_UA = "webview_ua"
        const val H5_SELECT_CHINESE_WORDS_FOR_PRINT_URL = "h5_select_chinese_words_for_print_url"
        const val H5_SELECT_CHINESE_WORDS_FOR_ADD_WWB_URL =
            "h5_select_chinese_words_for_add_wwb_url"
        const val H5_CHINESE_WORDS_DETAIL_URL = "h5_chinese_words_detail_url"
        const val H5_SYNC_UNIT_WORDS_URL = "h5_sync_unit_words_url"
        const val H5_UNIT_ERROR_PRONE_WORDS_URL = "h5_unit_error_prone_words_url"
        const val H5_AI_ANSWER_QUESTION_URL = "h5_ai_answer_question_url"
        /**
         * Name and string differ here, as with H5_GUIDANCE_ANSWERING_QUESTION_URL below, and the
         * string decides the match.
         */
        const val H5_HOMEWORK_CORRECT_URL = "h5_ai_work_correct_url"
        const val H5_INTELLIGENCE_PRODUCE_TEST_PAPER_URL = "h5_intelligence_produce_test_paper_url"
        const val H5_TOAST_TEACHER_EXPLANATION_URL = "h5_toast_teacher_explanation_url"
        const val H5_AI_QA_URL = "h5_ai_qa_url"
        const val H5_GUIDANCE_ANSWERING_QUESTION_URL = "h5_ai_tutoring_qa_url"
        const val H5_QUESTION_COLLECT_LIMIT_URL = "h5_question_collect_limit_url"
        const val H5_ONLINE_PRACTICE_URL = "h5_online_practice_url"
        const val H5_PHOTO_EXPLANATION_URL = "h5_photo_explanation_url"
        const val H5_AI_MATCH_QUESTION_URL = "h5_ai_match_question_url"
        const val H5_BASIC_PAPER_PREVIEW_URL = "h5_basic_Paper_Preview_url"
        const val BASIC_MEMBER_MODE = "basic_member_mode"
        const val H5_SYNC_UNIT_ENG_WORDS_URL = "h5_sync_unit_eng_words_url"
        const val H5_SELECT_ENG_WORDS_FOR_WWB_URL = "h5_select_eng_words_for_wwb_url"
        const val H5_SELECT_ENG_WORDS_FOR_PRINT_URL = "h5_select_eng_words_for_print_url"
        const val H5_ENGLISH_SINGLE_WORD_DETAIL_URL = "h5_english_single_word_detail_url"
        const val H5_CLICK_BOX_SELECT_ENG_WORDS_VIEW_DETAIL_URL =
            "h5_click_box_select_eng_words_view_detail_url"
        const val H5_SELECT_UNIT_ARTICLES_FOR_ADD_WWB_URL =
            "h5_select_unit_articles_for_add_wwb_url"
        const val H5_SELECT_UNIT_ARTICLES_FOR_PRINT_URL =
            "h5_select_unit_articles_for_print_url"
        const val H5_CLICK_BOX_SELECT_VERBAL_ARITHMETIC_VIEW_DETAIL_URL =
            "h5_click_box_select_verbal_arithmetic_view_detail_url"
        const val H5_ENGLISH_WORDS_DETAIL_URL = "h5_english_words_detail_url"
        const val H5_SYNC_UNIT_SEARCH_WORDS_URL = "h5_sync_unit_search_words_url"
        /**
         * The three test.paper keys in this block use dotted strings; they share a prefix but are
         * distinct keys.
         */
        const val H5_TEST_PAPER_DETAIL_URL = "test.paper.detail"
        const val SCHEMA_SHOW = "schema_show"
        const val SCHEMA = "schema"
        const val H5_VIDEO_TREE_URL = "h5_video_tree_url"
        const val H5_HOME_PAGE_VIDEO_URL = "h5_home_page_video_url"
        const val H5_TEST_PAPER_CORRECT_URL = "test.paper.correct"
        const val H5_UNSIGN_PAY_URL = "h5_unsign_pay_url"
        const val H5_TEST_PAPER_CORRECT_RESULT_URL = "test.paper.correct.result"
    }


    /**
     * Codes are unique within this object but declared out of numeric order, with 1005 sitting
     * before 1003, so the next free code is 1006, not 1004.
     */
    object EVENT_BUS {
        const val LOCATION = 1000
        const val LOGIN_SUCCESS = 1001
        const val PAY_SUCCESS = 1002
        const val PAY_FAIL = 1005
        const val TABS_RELOAD = 1003
        const val LUTI_SUCCESS = 1004
    }

    /**
     * const vals are inlined at each use site at compile time, so a changed value here takes
     * effect only after every module that reads it is rebuilt.
     */
    object PLATFORM {
        const val UM_KEY = "YOUR_UM_KEY"
        const val UM_Message_Secret = "YOUR_UM_MESSAGE_SECRET"
        const val WEIXIN_APPID = "YOUR_WEIXIN_APPID"
        const val WEIXIN_SECRET = "YOUR_WEIXIN_SECRET"
        const val WEIXIN_PARTERNER = "YOUR_WEIXIN_PARTNER_ID"
        const val QQ_APPID = ""
        const val QQ_SECRET = ""
        const val MI_ID = "YOUR_MI_ID"
        const val MI_KEY = "YOUR_MI_KEY"
        const val OPPO_KEY = "YOUR_OPPO_KEY"
        const val OPPO_SECRET = "YOUR_OPPO_SECRET"
        const val PUB_KEY = ""
        const val CAPTCHAID = ""
        const val CAPTCHAID_USE = ""
    }

    object APP_PUSH {
        const val MEIZU_APP_ID = ""
        const val MEIZU_KEY = ""
        const val XIAOMI_APP_ID = ""
        const val XIAOMI_KEY = ""
    }

    /**
     * PHONE reuses the same string as SP.PHONE, and the two collide only if a single key-value
     * store holds both.
     */
    object Bundle {
        const val TITLE = "title"
        const val URL = "url"
        const val IMAGE_LIST = "image_list"
        const val BOX_LIST = "box_list"
        const val PAPER_LIST = "paper_list"
        const val TRANSACTIONID = "transactionId"
        const val REG_START_AT_MS = "regStartAtMs"
        const val PHONE = "phone"
        const val IMAGE_URL_LIST = "image_url_list"

    }

    object Event {

    }
}
