/*
 * Holds the server endpoint paths as compile-time string constants, grouped by feature: user
 * account, home and app config, payment and membership, the wrong-question book, vocabulary books
 * and video. Each value begins with /api/ and ends in .do and carries no host, so it has to be
 * joined to a base URL before a request. Being const val, every value is inlined where it is used
 * and can also serve as an annotation argument.
 */
package com.garvivex.learneasy.api

object ApiUrl {
    //用户
    const val LOG_OUT = "/api/user/cancel.do" //退出
    const val MOBILE_LOGIN = "/api/user/loginandreg.do" //手机号登录
    const val ONE_CLICK_LOGIN = "/api/user/oneclickLogin.do" //一键登录
    const val SEND_SMS = "/api/user/smsSend.do" //发送短信
    const val SUBJECT_MANAGER = "/api/user/queryAllCourse.do" //科目管理
    const val GRADE_ADULT = "/api/user/queryAllGrade.do" // 年级、成人组列表
    const val SAVE_CHILD = "/api/user/saveChild.do" // 编辑个人信息接口，就是一个学生信息
    const val SAVE_COURSE = "/api/user/saveCourse.do" // 保存或者选择的科目
    const val SAVE_SCHEMA = "/api/user/saveScheam.do" // 保存选中的方案接口
    const val SAVE_PUSH_ID = "/api/user/savePush.do" // 保存推送id到用户信息
    const val CHANGE_PHONE = "/api/user/changeMobile.do" //修改手机号
    const val CHANGE_NICK_NAME = "/api/user/changeNickName.do" //编辑个人昵称

    const val SWITCH_GRADE = "/api/user/switchGrade.do" // 切换年级
    /**
     * Holds the same path as VIDEO_DETAIL further down. Both names reach one endpoint, and editing
     * one constant leaves the other unchanged.
     */
    const val VIDEO_URL = "/api/video/detail.do" // 视频地址播放
    const val LIST_CHAT_TIME_RECORDS = "/api/ai/listChatTimeRecords.do" // AI 老师辅导记录
    const val FLAW_SWEEPER = "/api/user/flawSweeper.do" // 查漏补缺接口
    const val SAVE_PRINT_CONFIG = "/api/paper/savePrintConfig.do" // 保存打印配置
    const val MY_CENTRE = "/api/user/myCentre.do" //个人中心
    /**
     * A different path from MATCH_V2 and MATCH_SAVE_V2 below, although all three sit under the
     * cuoti.input prefix.
     */
    const val MATCH = "/api/cuoti.input/match.do" // 拍照题目匹配接口
    const val HOME = "/api/homepage/viewV2.do" // 首页

    /**
     * EVENT_TRACK and NEW_EVENT_TRACK are distinct paths, so choosing one or the other sends
     * events to a different endpoint.
     */
    const val EVENT_TRACK = "/api/event/track.do" // 上报至后台
    const val NEW_EVENT_TRACK = "/api/tracking/newTrack.do" // 上报至后台

    const val APP_CONFIG = "/api/appconfig/query.do" // app在打开时查询配置接口
    const val PAGE_BANNER_LIST = "/api/user/homePageBannerList.do" // 首页banner列表接口

    const val GET_UPLOAD_CREDENTIAL = "/api/image/getUploadCredential.do" // 获取上传凭证接口
    /**
     * Read side of SAVE_PRINT_CONFIG above. Both live under /api/paper/ and differ only in the
     * query versus save segment.
     */
    const val PRINT_CONFIG = "/api/paper/queryPrintConfig.do"

    // 支付下单接口
    const val ALIPAY = "/api/sale/createOrder.do"

    /**
     * The dots inside conversion.query and conversion.consume are part of the last path segment
     * and are sent exactly as written.
     */
    const val MEMBER_CONVERSION_QUERY = "/api/member/conversion.query.do" // 查询用户目前可转换试题信息
    const val MEMBER_CONVERSION_CONSUME = "/api/member/conversion.consume.do" // 消耗用户目前可转换试题
    // 获取权限商品列表
    const val LIST_PRODUCT = "/api/sale/listProductV2.do"
    /** 已采购权益列表 */
    const val BASIC_MEMBER_PRODUCT_LIST = "/api/basic/member.app.product.list.do"

    /** 相似试卷列表 */
    const val BASIC_MEMBER_SIMILAR_PAPERS = "/api/basic/member.app.paper.similar.list.do"

    // 错题本
    const val GROUP_RECORD = "/api/paper/list.do" // 分组试卷列表记录接口
    const val PROBLEM_LIST = "/api/paper/problemList.do" // 错题记录列表
    /**
     * Same final segment as CUOZIBEN_QUERY_FINISH, but under /api/paper/ instead of
     * /api/vocabularyBooks/, so the two are separate endpoints.
     */
    const val QUERY_FINISH = "/api/paper/queryFinish.do" // 查询试题入库状态
    const val PROBLEM_DETAIL = "/api/cuotilist/details.do" // 拍搜结果
    const val HAND_REMOVE = "/api/cuoti.input/handremove.do" // 手动消除
    const val PROBLEM_UPDATE = "/api/cuoti/update.do" // 题目编辑
    const val IMAGE_BOX = "/api/cuoti.input/imagebox.do" // 仅竖切题目
    const val TEXT_EXTRACTION = "/api/cuoti.input/textExtraction.do" // 文字提取
    const val SUBMIT = "/api/cuoti.input/submit.do" // 保存题目
    const val MATCH_V2 = "/api/cuoti.input/matchV2.do" // 智能匹配
    const val SIMPLE_SUBMIT = "/api/cuoti.input/simpleSubmitV2.do" // 智能精简匹配
    const val AI_OPTIMIZE_PRINT = "/api/paper/aiOptimizePrintContent.do" // 获取AI优化打印内容
    const val CREATE_AI_PRECISE = "/api/paper/createAiPrecise.do" // 创建AI精准指导异步任务的打印接口
    const val QUERY_AI_PRECISE_RESULT = "/api/paper/queryAiPreciseResult.do" // 查询AI精准指导打印任务结果
    const val MATCH_SAVE_V2 = "/api/cuoti.input/submitV3.do" // 仅仅保存错题或智能优化
    const val PRINT = "/api/paper/print.do" // 打印
    const val UPLOAD_ANSWER_IMAGE = "/api/cuoti.input/imgUpload.do" // 图片上传
    const val SUBMIT_ANSWER = "/api/cuotiReplenish/submit.do" // 提交答案
    const val REGET_FILE_KEY = "/api/vocabularyBooks/reGetFileKey.do" //获取用户可用的书城资源fileKey
    const val GET_OPTIONS = "/api/cuotiReplenish/get.do" // 获取题目选项（ABCD）
    const val PAPER_PDF = "/api/paper.input/pdf.do" // PDF拍照取卷
    const val PAPER_UPLOAD = "/api/paper.input/upload.do" // 拍卷取错
    const val PAPER_ONLY_UPLOAD = "/api/paper.input.only/upload.do" // 仅拍卷
    const val PAPER_CLEAN = "/api/paper.input/clean.do" // 清理试卷上传
    const val PAPER_DELETE = "/api/paper/delete.do" // 试卷删除
    /**
     * This constant and the five after it carry no comment, so their purpose can only be read from
     * the path, such as allPaperIds or rename.
     */
    const val PRINT_SINGLE_ONE = "/api/paper/printSingleOne.do"
    const val PAPER_SELECT_ALL = "/api/paper/allPaperIds.do"
    const val PAPER_RENAME = "/api/paper/rename.do"
    /**
     * Uses the dotted /api/basic/member.app. prefix shared with the product-list and similar-paper
     * paths above.
     */
    const val BASIC_MEMBER_UNPRINTED = "/api/basic/member.app.problem.unprinted.do"
    const val BASIC_MEMBER_UNPRINTED_DETAIL = "/api/basic/member.app.problem.unprinted.detail.do"
    const val PAPER_CONFIG = "/api/paper/queryConfig.do"

    // 错题本2
    const val GENERATE_KNOWLEDGE_EXPLAIN =
        "/api/cuotilist/generateKnowledgeExplain.do" // 知识点讲解
    const val GENERATE_QUESTION_TYPE_METHOD =
        "/api/cuotilist/generateQuestionTypeMethod.do" // 题型方法

    /**
     * Not interchangeable with QUERY_FINISH: it queries the vocabulary-books resource instead of
     * papers.
     */
    const val CUOZIBEN_QUERY_FINISH = "/api/vocabularyBooks/queryFinish.do" // 查询试题入库状态

    const val VIDEO_FINISH = "/api/video/finish.do" // 视频学习完成上报接口
    /**
     * Identical value to VIDEO_URL above.
     */
    const val VIDEO_DETAIL = "/api/video/detail.do" // 视频详情接口
    const val CLASS_LIST = "/api/video/classList.do" // 课件列表接口
    const val VIDEO_TEXT_BOOK = "/api/video/textbook.do" // 视频对应教材
}
