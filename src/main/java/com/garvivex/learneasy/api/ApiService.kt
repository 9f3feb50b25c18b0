/*
 * Declares the app's HTTP API as a Retrofit interface in which every method is one POST request,
 * each reply wrapped in BaseResponse with the payload type the caller expects. Arguments travel in
 * one of four ways: form fields from @Field and @FieldMap, multipart parts built by the caller, a
 * prebuilt RequestBody sent unchanged, or request headers. Retrofit creates the implementation,
 * and the interface keeps no state of its own, so each call stands alone on the client side. Some
 * paths are bound to more than one method, which either send different field sets or parse the
 * same reply into different entity types.
 */
package com.garvivex.learneasy.api

import com.garvivex.common.net.BaseResponse
import com.garvivex.learneasy.entity.AddTagEntity
import com.garvivex.learneasy.entity.AiDetailEntity
import com.garvivex.learneasy.entity.AiOptimizeResultEntity
import com.garvivex.learneasy.entity.AiPreciseCreateEntity
import com.garvivex.learneasy.entity.AiPreciseResultEntity
import com.garvivex.learneasy.entity.AppConfigEntity
import com.garvivex.learneasy.entity.BannerListEntity
import com.garvivex.learneasy.entity.BasicProductEntity
import com.garvivex.learneasy.entity.CameraModeEntity
import com.garvivex.learneasy.entity.ChildEntity
import com.garvivex.learneasy.entity.ClassChild
import com.garvivex.learneasy.entity.CleanEntity
import com.garvivex.learneasy.entity.CodeEntity
import com.garvivex.learneasy.entity.CorrectPhotoUploadEntity
import com.garvivex.learneasy.entity.CuotiEntity
import com.garvivex.learneasy.entity.GetTagsEntity
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.GroupRecordEntity
import com.garvivex.learneasy.entity.HomeEntity
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.ImageUploadEntity
import com.garvivex.learneasy.entity.LoginEntity
import com.garvivex.learneasy.entity.MakeTagsV2Entity
import com.garvivex.learneasy.entity.MatchEntity
import com.garvivex.learneasy.entity.MatchV2Entity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.MemoryToastUserOffsetEntity
import com.garvivex.learneasy.entity.MyCentreEntity
import com.garvivex.learneasy.entity.OptionsEntity
import com.garvivex.learneasy.entity.OrderEntity
import com.garvivex.learneasy.entity.PaperConfig
import com.garvivex.learneasy.entity.PaperIdsEntity
import com.garvivex.learneasy.entity.PaperInfoEntity
import com.garvivex.learneasy.entity.PaperProblemListEntity
import com.garvivex.learneasy.entity.PhotoUploadEntity
import com.garvivex.learneasy.entity.PostUrlEntity
import com.garvivex.learneasy.entity.PreMatchEntity
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrintV2Entity
import com.garvivex.learneasy.entity.PrinterDirectPrintTipsEntity
import com.garvivex.learneasy.entity.ProblemConsolidationDetailEntity
import com.garvivex.learneasy.entity.ProblemConsolidationEntity
import com.garvivex.learneasy.entity.ProblemDetailEntity
import com.garvivex.learneasy.entity.ProblemListEntity
import com.garvivex.learneasy.entity.ProductV2Entity
import com.garvivex.learneasy.entity.QueryCompatModel
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.entity.QueryPrintQuestionsEntity
import com.garvivex.learneasy.entity.SavePrinterDirectPrintEntity
import com.garvivex.learneasy.entity.SimilarPaperListEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import com.garvivex.learneasy.entity.TabEntity
import com.garvivex.learneasy.entity.TagListEntity
import com.garvivex.learneasy.entity.TagsUpdateEntity
import com.garvivex.learneasy.entity.UploadCredentialEntity
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.entity.UploadPdfEntity
import com.garvivex.learneasy.entity.VideoDetailEntity
import com.garvivex.learneasy.entity.VideoItemEntity
import com.garvivex.learneasy.entity.VideoTextBookEntity
import com.garvivex.learneasy.entity.VideoUrlEntity

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Every path starts with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path segment the base URL carries. Each call yields an Observable of BaseResponse, and with
 * an RxJava call adapter the request is made on subscription, not when the method is called.
 */
// Retrofit rejects the wildcards Kotlin writes for Map<String, Any> parameters
@JvmSuppressWildcards
interface ApiService {

    /**
     * Takes no arguments and has no body annotation, so Retrofit sends the POST with an empty
     * body; the payload is typed Any, so callers can rely only on the BaseResponse wrapper, not on
     * a parsed result.
     */
    @POST("/api/user/cancel.do")
    fun getLogout(): Observable<BaseResponse<Any>>

    /**
     * Both fields are required: the Int grade is written into the form as its decimal text, for
     * example 3 becomes grade=3, and code is sent as given apart from URL encoding.
     */
    @FormUrlEncoded
    @POST("/api/user/switchGrade.do")
    fun getSwitchGrade(@Field("grade") grade: Int, @Field("code") code: String): Observable<BaseResponse<Any>>


    //验证码登录
    @FormUrlEncoded
    @POST("/api/user/loginandreg.do")
    fun getMobileLogin(@Field("mobile") mobile: String, @Field("msgCode") msgCode: String, @Field("agreement") agreement: Boolean): Observable<BaseResponse<LoginEntity>>


    /**
     * The Kotlin parameter phone is sent under the form name mobile, the same name getMobileLogin
     * and getChangePhone use; sceneId goes as decimal text.
     */
    @FormUrlEncoded
    @POST("/api/user/smsSend.do")
    fun sendSms(@Field("mobile") phone: String, @Field("sceneId") sceneId: Int): Observable<BaseResponse<Any>>

    //一键登录
    @FormUrlEncoded
    @POST("/api/user/oneclickLogin.do")
    fun getOneClickLogin(@Field("accessToken") accessToken: String): Observable<BaseResponse<LoginEntity>>

    /**
     * Another parameterless POST with an empty body; the reply is parsed into MyCentreEntity by
     * the converter the Retrofit instance was built with.
     */
    @POST("/api/user/myCentre.do")
    fun getMyCentre(): Observable<BaseResponse<MyCentreEntity>>


    //首页
    @FormUrlEncoded
    @POST("/api/homepage/viewV2.do")
    fun getHomePage(
        @Field("grade") grade: Int
    ): Observable<BaseResponse<HomeEntity>>

    // ===== 基础会员：商品列表 =====
    @FormUrlEncoded
    @POST("/api/basic/member.app.product.list.do")
    fun getBasicMemberProductList(
        @Field("_") ignore: String = ""
    ): Observable<BaseResponse<List<BasicProductEntity>>>

    // ===== 基础会员：未打印 =====
    @FormUrlEncoded
    @POST("/api/basic/member.app.problem.unprinted.do")
    fun getBasicMemberUnprinted(
        @Field("_") ignore: String = ""
    ): Observable<BaseResponse<ProblemConsolidationEntity>>

    @FormUrlEncoded
    @POST("/api/basic/member.app.problem.unprinted.detail.do")
    fun getBasicMemberUnprintedDetail(
        @Field("subjectId") subjectId: Int?,
        @Field("keyword") keyword: String?,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int,
        @Field("sortType") sortType: String
    ): Observable<BaseResponse<ProblemConsolidationDetailEntity>>

    // ===== 基础会员：同类试卷 =====
    @FormUrlEncoded
    @POST("/api/basic/member.app.paper.similar.list.do")
    fun getBasicMemberSimilarPapers(
        @Field("_") ignore: String = ""
    ): Observable<BaseResponse<SimilarPaperListEntity>>

    //打印机直连打印提示
    @POST("/api/paper/queryPrinterDirectPrintTips.do")
    fun queryPrinterDirectPrintTips(): Observable<BaseResponse<PrinterDirectPrintTipsEntity>>

    //保存打印机直连打印设置
    @FormUrlEncoded
    @POST("/api/paper/savePrinterDirectPrint.do")
    fun savePrinter(
        @Field("printTemplateId") templateId: Int,
        @Field("printerValue") paperId: String
    ): Observable<BaseResponse<SavePrinterDirectPrintEntity>>

    /**
     * When a Kotlin caller omits productType, the default "vip" is sent, so the form always
     * carries productType; a Java caller sees no default and must pass it.
     */
    @FormUrlEncoded
    @POST("/api/member/conversion.query.do")
    fun queryMemberConversion(
        @Field("productType") productType: String = "vip"
    ): Observable<BaseResponse<MemberConversionSceneResponseEntity>>

    /**
     * scene and businessId are always sent; count and entrySource default to null and are then
     * left out of the form, so count=0 and an omitted count produce different requests.
     */
    @FormUrlEncoded
    @POST("/api/member/conversion.consume.do")
    fun consumeMemberConversion(
        @Field("scene") scene: String,
        @Field("businessId") businessId: String,
        @Field("count") count: Int? = null,
        @Field("entrySource") entrySource: String? = null
    ): Observable<BaseResponse<Boolean>>

    //查询开启的tab
    @FormUrlEncoded
    @POST("/api/homepage/bottomFunctionItem.do")
    fun getTabList(
        @Field("version") version: String,
        @Field("channel") channel: String
    ): Observable<BaseResponse<TabEntity>>

    //查询所有年级
    @POST("/api/user/queryAllGrade.do")
    fun getGradeAdult(): Observable<BaseResponse<List<GradeEntity>>>

    //保存孩子信息
    @FormUrlEncoded
    @POST("/api/user/saveChild.do")
    fun getSaveChild(
        @Field("childName") childName: String,
        @Field("grade") grade: Int,
        @Field("code") code: String,
        @Field("classId") classId: Int?
    ): Observable<BaseResponse<ChildEntity>>

    //保存孩子信息
    @FormUrlEncoded
    @POST("/api/user/saveChild.do")
    fun getEditCodeChild(
        @Field("childName") childName: String,
        @Field("grade") grade: Int,
        @Field("code") code: String,
        @Field("id") childId: Int,
        @Field("classId") classId: Int?
    ): Observable<BaseResponse<ChildEntity>>

    //修改孩子姓名
    @FormUrlEncoded
    @POST("/api/user/saveChild.do")
    fun getEditChild(
        @Field("childName") childName: String,
        @Field("id") childId: Int,
        @Field("classId") classId: Int?
    ): Observable<BaseResponse<ChildEntity>>

    // 修改昵称
    @FormUrlEncoded
    @POST("/api/user/changeNickName.do")
    fun getChangeNickName(
        @Field("nickName") nickName: String
    ): Observable<BaseResponse<Any>>

    //修改手机号
    @FormUrlEncoded
    @POST("/api/user/changeMobile.do")
    fun getChangePhone(
        @Field("mobile") mobile: String,
        @Field("msgCode") msgCode: String
    ): Observable<BaseResponse<Any>>

    //兑换码兑换
    @FormUrlEncoded
    @POST("/api/externalActivity/exchange.do")
    fun getCode(
        @Field("authCode") code: String
    ): Observable<BaseResponse<CodeEntity>>

    //查询班级列表
    @FormUrlEncoded
    @POST("/api/user/classManage.do")
    fun queryClassChild(
        @Field("v") v: String
    ): Observable<BaseResponse<ClassChild>>

    //科目作业管理
    @POST("/api/user/queryAllCourse.do")
    fun getSubjectManager(): Observable<BaseResponse<SubjectManagerEntity>>

    //修改科目名称、历史记录科目等
    @FormUrlEncoded
    @POST("/api/user/saveCourse.do")
    fun createCourse(@Field("operation") operation: Int, @Field("courseName") courseName: String): Observable<BaseResponse<SubjectManagerEntity>>

    //重命名科目、历史记录科目等
    @FormUrlEncoded
    @POST("/api/user/saveCourse.do")
    fun reNameCourse(@Field("operation") operation: Int, @Field("courseId") courseId: Int, @Field("courseName") courseName: String): Observable<BaseResponse<SubjectManagerEntity>>

    //修改科目
    @FormUrlEncoded
    @POST("/api/user/saveCourse.do")
    fun updateCourse(@Field("operation") operation: Int, @Field("courseId") courseId: Int): Observable<BaseResponse<SubjectManagerEntity>>

    //切换数据版本
    @FormUrlEncoded
    @POST("/api/user/saveScheam.do")
    fun getSaveSchema(@Field("schema") schema: String): Observable<BaseResponse<Any>>

    //扫码识别
    @FormUrlEncoded
    @POST("/api/paper.input/clean.do")
    fun getPaperClean(@Field("imageUrl") imageUrl: String, @Field("type") type: Int): Observable<BaseResponse<CleanEntity>>

    //试卷配置
    @POST("/api/paper/queryConfig.do")
    fun getPaperConfig(): Observable<BaseResponse<PaperConfig>>

    //题目创作
    @Multipart
    @POST("/api/paper.input/upload.do")
    fun getPaperUpload(@Part file: MultipartBody.Part, @Part pageCapture: MultipartBody.Part? = null): Observable<BaseResponse<UploadEntity>>

    //只保存题目创作
    @Multipart
    @POST("/api/paper.input.only/upload.do")
    fun onlyPaperUpload(@Part file: MultipartBody.Part): Observable<BaseResponse<UploadEntity>>

    //只保存题目创作
    @FormUrlEncoded
    @POST("/api/paper.input.only/upload.do")
    fun onlyPaperUploadByKey(@Field("ossKey") ossKey: String): Observable<BaseResponse<UploadEntity>>

    //重命名
    @FormUrlEncoded
    @POST("/api/paper/rename.do")
    fun getPaperReName(@Field("paperId") paperId: String?, @Field("name") name: String): Observable<BaseResponse<Any>>

    //删除试卷
    @FormUrlEncoded
    @POST("/api/paper/delete.do")
    fun paperDelete(@Field("paperIds") paperIds: String): Observable<BaseResponse<Any>>

    //查询打印设置
    @FormUrlEncoded
    @POST("/api/paper/queryPrintConfig.do")
    fun getPrintConfig(@Field("type") type: Int, @Field("paperId") paperId: String? = null, @Field("caller") caller: String? = null): Observable<BaseResponse<PrintConfigEntity>>

    //查询兼容的打印机
    @FormUrlEncoded
    @POST("/api/paper/queryPrinter.do")
    fun queryCompatible(@Field("printTemplateId") templateId: String): Observable<BaseResponse<QueryCompatModel>>

    //生成pdf
    @FormUrlEncoded
    @POST("/api/paper.input/pdf.do")
    fun getPaperPDF(@Field("imageList") imageList: String, @Field("paperName") paperName: String): Observable<BaseResponse<UploadPdfEntity>>

    //保存文件
    @FormUrlEncoded
    @POST("/api/paper/save.do")
    fun savePaper(
        @Field("problemIds") problemIds: String,
        @Field("courseId") courseId: Int,
        @Field("paperName") paperName: String?,
        @Field("generateSimilarPaper") generateSimilarPaper: Boolean = false
    ): Observable<BaseResponse<PaperInfoEntity>>

    //生成打印文件
    @FormUrlEncoded
    @POST("/api/paper/print.do")
    fun getPaperPrint(
        @Field("paperId") paperId: String?,
        @Field("templateId") templateId: Int?,
        @Field("aiOptimize") aiOptimize: Boolean? = null,
        @Field("imageToText") imageToText: Boolean? = null
    ): Observable<BaseResponse<PrintEntity>>

    //打印单题或选中多题
    @FormUrlEncoded
    @POST("/api/paper/printSingleOne.do")
    fun printSingleOne(
        @Field("type") type: String,
        @Field("content") content: String,
        @Field("answerTxt") answerTxt: String?,
        @Field("answerImage") answerImage: String?,
        @Field("templateId") templateId: Int,
        @Field("imageToText") imageToText: Boolean? = null
    ): Observable<BaseResponse<PrintEntity>>

    //按框选区域打印
    @FormUrlEncoded
    @POST("/api/cuoti.input/cutPrint.do")
    fun printTwoQuestion(
        @Field("transactionId") type: String,
        @Field("rects") rects: String,
        @Field("templateId") templateId: Int,
        @Field("aiOptimize") aiOptimize: Boolean? = null,
        @Field("imageToText") imageToText: Boolean? = null
    ): Observable<BaseResponse<PrintEntity>>

    //口算打印
    @FormUrlEncoded
    @POST("/api/oral/print.do")
    fun oralPrint(
        @Field("paperId") paperId: Int
    ): Observable<BaseResponse<PrintEntity>>

    //错字本打印
    @FormUrlEncoded
    @POST("/api/vocabularyBooks/print.do")
    fun getVocabularyBooksPrint(
        @Field("paperId") paperId: String?,
        @Field("templateId") templateId: Int?
    ): Observable<BaseResponse<PrintEntity>>

    //保存打印设置
    @FormUrlEncoded
    @POST("/api/paper/savePrintConfig.do")
    fun getSavePrintConfig(
        @Field("printTag") printTag: Boolean? = null,
        @Field("printAnswerArea") printAnswerArea: Boolean? = null,
        @Field("printAnswer") printAnswer: Boolean? = null,
        @Field("printRightOnly") printRightOnly: Boolean? = null,
        @Field("printWord") printWord: Boolean? = null,
        @Field("printDefinition") printDefinition: Boolean? = null,
        @Field("printTenWordEnglish") printTenWordEnglish: Boolean? = null,
        @Field("printTenWordChinese") printTenWordChinese: Boolean? = null,
        @Field("printB5ToA4") printB5ToA4: Boolean? = null,
        @Field("printTagId") printTagId: String? = null,
        @Field("printFontId") printFontId: String? = null,
        @Field("printAnswerAreaId") printAnswerAreaId: String? = null,
        @Field("paperId") paperId: String? = null
    ): Observable<BaseResponse<PrintConfigEntity>>

    //查询试卷表单
    @FormUrlEncoded
    @POST("/api/paper/queryForm.do")
    fun queryForm(@Field("paperId") type: String?): Observable<BaseResponse<List<TagListEntity>>>

    //查询打印题目
    @FormUrlEncoded
    @POST("/api/paper/queryPrintQuestions.do")
    fun queryPrintQuestions(@Field("fileKey") fileKey: String): Observable<BaseResponse<QueryPrintQuestionsEntity>>

    //查询打印文件是否生成完成
    @FormUrlEncoded
    @POST("/api/paper/queryFinish.do")
    fun getPaperQueryFinish(@Field("fileKey") fileKey: String): Observable<BaseResponse<QueryFinishEntity>>

    //编辑保存
    @FormUrlEncoded
    @POST("/api/cuoti/update.do")
    fun getProblemUpdate(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    //题组记录
    @FormUrlEncoded
    @POST("/api/paper/list.do")
    fun getGroupRecord(@FieldMap params: HashMap<String, Int>, @Field("desc") desc: Boolean = true): Observable<BaseResponse<GroupRecordEntity>>

    // 题组记录 - 全选 (获取全部 paperId)
    @FormUrlEncoded
    @POST("/api/paper/allPaperIds.do")
    fun selectAll(@FieldMap params: HashMap<String, Int>, @Field("desc") desc: Boolean = true): Observable<BaseResponse<PaperIdsEntity>>

    //试卷详情
    @FormUrlEncoded
    @POST("/api/paper/problemList.do")
    fun getProblemList(@Field("paperId") paperId: Int): Observable<BaseResponse<ProblemListEntity>>

    // 基础会员试卷详情（同一接口）
    @FormUrlEncoded
    @POST("/api/paper/problemList.do")
    fun getBasicPaperProblemList(@Field("paperId") paperId: Int): Observable<BaseResponse<PaperProblemListEntity>>

    //获取oss上传信息
    @FormUrlEncoded
    @POST("/api/image/getUploadCredential.do")
    fun getUploadCredential(
        @Field("width") width: Int,
        @Field("height") height: Int,
        @Field("count") count: Int
    ): Observable<BaseResponse<UploadCredentialEntity>>

    @Multipart
    @POST("/api/cuoti.input/imgUpload.do")
    fun uploadAnswerImage(
        @Part file: MultipartBody.Part,
        @Part type: MultipartBody.Part? = null
    ): Observable<BaseResponse<ImageUploadEntity>>

    //上传试卷图片
    @Multipart
    @POST("/api/paper.input/upload.do")
    fun getPaperImage(@Part file: MultipartBody.Part, @Part pageCapture: MultipartBody.Part? = null): Observable<BaseResponse<ImageEntity>>

    /**********************************错题解析************************************************/
    @POST("/api/cuoti.input/imagebox.do")
    fun getImageBox(@Body requestBody: RequestBody): Observable<BaseResponse<ImageBoxEntity>>


    /**
     * Sends the same transactionId and rects field pair that printTwoQuestion sends to
     * cutPrint.do, both as plain strings whose inner format is set by the caller; the reply is
     * read as PreMatchEntity.
     */
    @FormUrlEncoded
    @POST("/api/cuoti.input/preMatch.do")
    fun preMatch(@Field("transactionId") transactionId: String, @Field("rects") rects: String): Observable<BaseResponse<PreMatchEntity>>

    /**
     * The RequestBody goes out exactly as the caller built it, with its own content type and no
     * form or JSON conversion by Retrofit, so the caller is responsible for the body format; the
     * reply payload is untyped.
     */
    @POST("/api/cuoti.input/uploadByNeed.do")
    fun uploadIfNeed(@Body requestBody: RequestBody): Observable<BaseResponse<Any>>

    /**
     * Like uploadIfNeed and getMatchV2, this sends a caller-built RequestBody unchanged; it
     * differs from getMatchV2 only in its path and in parsing the reply as MatchEntity instead of
     * MatchV2Entity.
     */
    @POST("/api/cuoti.input/match.do")
    fun getMatch(@Body requestBody: RequestBody): Observable<BaseResponse<MatchEntity>>

    /**
     * Same request shape as getMatch, a raw RequestBody, but on the matchV2.do path with its reply
     * parsed as MatchV2Entity; the two are not interchangeable because each path's reply is read
     * into its own type.
     */
    @POST("/api/cuoti.input/matchV2.do")
    fun getMatchV2(@Body requestBody: RequestBody): Observable<BaseResponse<MatchV2Entity>>

    /**
     * Posts a raw RequestBody to simpleSubmitV2.do and parses the reply as SubmitV3Entity, the
     * same payload type getMatchSaveV2 reads from submitV3.do, so results from either path have
     * one type.
     */
    @POST("/api/cuoti.input/simpleSubmitV2.do")
    fun getSimpleSubmit(@Body requestBody: RequestBody): Observable<BaseResponse<SubmitV3Entity>>

    @FormUrlEncoded
    @POST("/api/cuoti.input/submitV3.do")
    fun getMatchSaveV2(@FieldMap params: Map<String, Any>): Observable<BaseResponse<SubmitV3Entity>>

    /**
     * Posts to the same submit.do path as getHandleSubmit; this variant carries questionId, while
     * that one carries handRemoveUrl and answerText, and both send completeTransaction as the text
     * true or false.
     */
    @FormUrlEncoded
    @POST("/api/cuoti.input/submit.do")
    fun getSubmit(@Field("transactionId") transactionId: String, @Field("subTaskId") subTaskId: Int, @Field("imgUrl") imgUrl: String, @Field("courseId") courseId: Int, @Field("questionId") questionId: String, @Field("completeTransaction") completeTransaction: Boolean): Observable<BaseResponse<Any>>

    /**
     * All seven fields are non-null and always sent; answerText is required, so a caller without
     * text must pass a string, and an empty one is sent as answerText= with no value. The untyped
     * payload means callers check only the BaseResponse wrapper.
     */
    @FormUrlEncoded
    @POST("/api/cuoti.input/submit.do")
    fun getHandleSubmit(
        @Field("transactionId") transactionId: String,
        @Field("subTaskId") subTaskId: Int,
        @Field("imgUrl") imgUrl: String,
        @Field("courseId") courseId: Int,
        @Field("handRemoveUrl") handRemoveUrl: String,
        @Field("completeTransaction") completeTransaction: Boolean,
        @Field("answerText") answerText: String
    ): Observable<BaseResponse<Any>>

    /**
     * Fetches one problem by its Int id, sent as decimal text, and parses the reply as
     * ProblemDetailEntity.
     */
    @FormUrlEncoded
    @POST("/api/cuotilist/details.do")
    fun getProblemDetail(@Field("problemId") problemId: Int): Observable<BaseResponse<ProblemDetailEntity>>

    /**
     * The payload is a String rather than an entity, so the reply's data is read as text directly;
     * generateQuestionTypeMethod posts the same problemId field but leaves its payload untyped.
     */
    @FormUrlEncoded
    @POST("/api/cuotilist/generateKnowledgeExplain.do")
    fun generateKnowledgeExplain(@Field("problemId") problemId: Int): Observable<BaseResponse<String>>

    /**
     * Shares its only field, problemId, with getProblemDetail and generateKnowledgeExplain; its
     * payload is typed Any, so no entity is parsed from the reply.
     */
    @FormUrlEncoded
    @POST("/api/cuotilist/generateQuestionTypeMethod.do")
    fun generateQuestionTypeMethod(@Field("problemId") problemId: Int): Observable<BaseResponse<Any>>

    /**
     * desc comes first with a default of true, so a Kotlin caller that wants the default must pass
     * pageNo and pageSize as named arguments, e.g. listChatTimeRecords(pageNo = 1, pageSize = 20),
     * which sends desc=true&pageNo=1&pageSize=20.
     */
    @FormUrlEncoded
    @POST("/api/ai/listChatTimeRecords.do")
    fun listChatTimeRecords(
        @Field("desc") desc: Boolean = true,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseResponse<AiDetailEntity>>

    /**
     * problemIds is sent first, then one field per map entry; if the map also has a problemIds
     * key, both values appear in the form, since Retrofit appends fields without merging, and a
     * null map value throws.
     */
    @FormUrlEncoded
    @POST("/api/cuotilist/submitTags.do")
    fun submitTags(@Field("problemIds") problemIds: String, @FieldMap map: Map<String, String>): Observable<BaseResponse<TagsUpdateEntity>>

    /**
     * Takes only the problemIds string, with its separator chosen by the caller, and reads the
     * reply as MakeTagsV2Entity.
     */
    @FormUrlEncoded
    @POST("/api/cuotilist/makeTagsV2.do")
    fun makeTagsV2(@Field("problemIds") problemIds: String): Observable<BaseResponse<MakeTagsV2Entity>>

    /**
     * problemIds is nullable and omitted when null, while courseId is always sent; grade is a
     * String here, though getSwitchGrade and getHomePage send grade as an Int, and both end up as
     * the same text in the form, e.g. 3 and "3".
     */
    @FormUrlEncoded
    @POST("/api/cuoti.input/getTags.do")
    fun getTagList(@Field("courseId") courseId: Int, @Field("problemIds") problemIds: String?, @Field("grade") grade: String): Observable<BaseResponse<GetTagsEntity>>

    //新增标签
    @FormUrlEncoded
    @POST("/api/cuoti.tags/add.do")
    fun tagsAdd(@Field("courseId") courseId: Int, @Field("paramName") paramName: String, @Field("tagValue") tagValue: String): Observable<BaseResponse<AddTagEntity>>

    //删除标签
    @FormUrlEncoded
    @POST("/api/cuoti.tags/del.do")
    fun tagsDelete(@Field("courseId") courseId: Int, @Field("tagId") tagValue: String): Observable<BaseResponse<Any>>

    /**
     * The Kotlin parameter type is sent as typeId; the four nullable fields are each dropped from
     * the form when null, so typeId is the only field certain to be present.
     */
    @FormUrlEncoded
    @POST("/api/photo/uploadResult.do")
    fun photoUploadResult(
        @Field("transactionId") transactionId: String?,
        @Field("typeId") type: Int,
        @Field("resultJson") resultJson: String?,
        @Field("subTaskId") subTaskId: String?,
        @Field("rects") rects: String?
    ): Observable<BaseResponse<Boolean>>

    /**
     * Both parts are required and, like every MultipartBody.Part parameter here, carry their own
     * names in their headers; the type value therefore travels as a multipart part, not as a form
     * field as in the form-encoded methods.
     */
    @Multipart
    @POST("/api/photo/upload.do")
    fun photoUpload(@Part file: MultipartBody.Part, @Part type: MultipartBody.Part): Observable<BaseResponse<PhotoUploadEntity>>

    /**
     * Sends three required fields and returns a String payload; subTaskId goes as decimal text,
     * and imgUrl is URL-encoded into the form.
     */
    @FormUrlEncoded
    @POST("/api/cuoti.input/handremove.do")
    fun getHandRemove(@Field("transactionId") transactionId: String, @Field("subTaskId") subTaskId: Int, @Field("imgUrl") imgUrl: String): Observable<BaseResponse<String>>

    /**
     * Identical request shape to getHandRemove, with transactionId, subTaskId and imgUrl, but on
     * textExtraction.do; only the path tells the two apart, and both read the reply as a String.
     */
    @FormUrlEncoded
    @POST("/api/cuoti.input/textExtraction.do")
    fun getText(@Field("transactionId") transactionId: String, @Field("subTaskId") subTaskId: Int, @Field("imgUrl") imgUrl: String): Observable<BaseResponse<String>>

    /**
     * Reads the payload as a List of OptionsEntity for one problemId rather than a single wrapper
     * entity.
     */
    @FormUrlEncoded
    @POST("/api/cuotiReplenish/get.do")
    fun getOptions(@Field("problemId") problemId: Int): Observable<BaseResponse<List<OptionsEntity>>>

    /**
     * The whole form comes from the map, one field per entry in the map's iteration order, so a
     * HashMap gives no fixed field order; a null value in the map makes Retrofit throw rather than
     * skip it.
     */
    @FormUrlEncoded
    @POST("/api/cuotiReplenish/submit.do")
    fun getSubmitAnswer(@FieldMap map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 设置打印状态
     * @param fileKey  知识点打印时传值
     * @param problemId  按题目打印时传入题目id，多个逗号分隔
     * @param printed  是否打印成功 0：否 1：是
     */
    @FormUrlEncoded
    @POST("/api/cuotilist/setPrinted.do")
    fun setPrinted(@Field("fileKey") fileKey: String?, @Field("problemId") problemId: String?, @Field("printed") printed: Int): Observable<BaseResponse<Boolean>>


    /**
     * Every value, including transactionId, subTaskId and completeTransaction, arrives as a
     * caller-built part; none is nullable, so all four parts are sent, each under the name set in
     * its own headers.
     */
    @Multipart
    @POST("/api/correct.education.incremental/upload.do")
    fun correctPhotoUpload(
        @Part file: MultipartBody.Part,
        @Part transactionId: MultipartBody.Part,
        @Part subTaskId: MultipartBody.Part,
        @Part completeTransaction: MultipartBody.Part
    ): Observable<BaseResponse<CorrectPhotoUploadEntity>>


    // 获取App配置
    @POST("/api/appconfig/query.do")
    fun getAppConfig(@Header("version") version: String ,@Header("configversion") configversion: String): Observable<BaseResponse<AppConfigEntity>>

    //绑定推送ID
    @FormUrlEncoded
    @POST("/api/user/savePush.do")
    fun savePushId( @Field("pushId") pushId: String, @Field("device") device: String = "Android", @Field("notice") notice: Int): Observable<BaseResponse<Any>>

    //事件埋点
    @FormUrlEncoded
    @POST("/api/event/track.do")
    fun eventTrack(@Field("eventId") eventId: String, @Field("eventData") eventData: String?, @Field("deviceId") imgUrl: String): Observable<BaseResponse<Any>>

    //新版事件埋点
    @FormUrlEncoded
    @POST("/api/tracking/newTrack.do")
    fun newEventTrack(@FieldMap params: Map<String, Any>): Observable<BaseResponse<Boolean>>

    // 反馈列表
    @POST("/api/user/queryCustomerPostUrl.do")
    fun queryCustomerPostUrl(): Observable<BaseResponse<List<PostUrlEntity>>>

    //获取支付宝订单签名
    @FormUrlEncoded
    @POST("/api/sale/createOrder.do")
    fun getAlipayOrder(@Field("productId") productId: Int, @Field("paymethod") paymethod: String): Observable<BaseResponse<OrderEntity>>

    /**
     * templateId is always sent; paperId is nullable and left out of the form when null, so a null
     * paperId sends templateId alone, e.g. templateId=7.
     */
    @FormUrlEncoded
    @POST("/api/experiences/addTime.do")
    fun addTime(@Field("templateId") templateId: Int, @Field("paperId") paperId: String?): Observable<BaseResponse<Boolean>>

    //获取set价格
    @FormUrlEncoded
    @POST("/api/sale/listProductV2.do")
    fun getProductList(@Field("productType") productType: String?): Observable<BaseResponse<ProductV2Entity>>

    /**
     * 错字本
     */
    // 获取错字本
    @POST("/api/user/flawSweeper.do")
    fun flawSweeper(): Observable<BaseResponse<CuotiEntity>>

    /**
     * Takes a fileKey and returns the same QueryFinishEntity as getPaperQueryFinish, but on the
     * vocabularyBooks path; the two differ only in path.
     */
    @FormUrlEncoded
    @POST("/api/vocabularyBooks/queryFinish.do")
    fun getCuozibenQueryFinish(@Field("fileKey") fileKey: String): Observable<BaseResponse<QueryFinishEntity>>

    /**
     * Posts an existing fileKey and parses the reply as PrintV2Entity, the only method here that
     * reads that type.
     */
    @FormUrlEncoded
    @POST("/api/vocabularyBooks/reGetFileKey.do")
    fun reGetFileKey(@Field("fileKey") fileKey: String): Observable<BaseResponse<PrintV2Entity>>


    //生成测试卷
    @FormUrlEncoded
    @POST("/api/paper/createAiPrecise.do")
    fun createAiPrecise(
        @Field("grade") grade: String,
        @Field("courseId") courseId: Int,
        @Field("problemNum") problemNum: Int,
        @Field("otherCasesState") otherCasesState: Int,
        @Field("problemIds") problemIds: String
    ): Observable<BaseResponse<AiPreciseCreateEntity>>

    //查询测试卷生成结果
    @FormUrlEncoded
    @POST("/api/paper/queryAiPreciseResult.do")
    fun queryAiPreciseResult(@Field("paperKey") paperKey: String): Observable<BaseResponse<AiPreciseResultEntity>>


    // 获取拍照模式
    @FormUrlEncoded
    @POST("/api/user/camera.do")
    fun cameraMode(@Field("gradeId") grade: String?): Observable<BaseResponse<CameraModeEntity>>

    // 是否鸿蒙用户
    @POST("/api/paper/isHarmony.do")
    fun isHarmony(): Observable<BaseResponse<Boolean>>

    /**
     * grade is an Int sent as decimal text; the reply is a single VideoTextBookEntity, unlike
     * getVideoItem, which reads a list.
     */
    @FormUrlEncoded
    @POST("/api/video/textbook.do")
    fun videoTextBook(@Field("grade") grade: Int): Observable<BaseResponse<VideoTextBookEntity>>

    /**
     * The parameter textBookId is sent under the lower-case form name textbookId, the spelling
     * getVideoDetail, getVideoUrl and getVideoFinish also use.
     */
    @FormUrlEncoded
    @POST("/api/video/classList.do")
    fun getVideoItem(@Field("textbookId") textBookId:Int):Observable<BaseResponse<List<VideoItemEntity>>>

    /**
     * Posts to the same detail.do path with the same two fields as getVideoUrl; the only
     * difference is that this reply is parsed as VideoDetailEntity, and each method makes its own
     * request.
     */
    @FormUrlEncoded
    @POST("/api/video/detail.do")
    fun getVideoDetail(@Field("textbookId") textbookId:Int, @Field("videoKey") videoKey:String):Observable<BaseResponse<VideoDetailEntity>>

    /**
     * Sends the same form as getVideoDetail, field for field, but the reply is read into
     * VideoUrlEntity.
     */
    @FormUrlEncoded
    @POST("/api/video/detail.do")
    fun getVideoUrl(@Field("textbookId") textbookId:Int, @Field("videoKey") videoKey:String):Observable<BaseResponse<VideoUrlEntity>>

    /**
     * Sends the textbookId and videoKey pair used by the detail calls, to finish.do, with an
     * untyped payload.
     */
    @FormUrlEncoded
    @POST("/api/video/finish.do")
    fun getVideoFinish(@Field("textbookId") textbookId:Int, @Field("videoKey") videoKey:String):Observable<BaseResponse<Any>>

    /**
     * Empty-bodied POST with no parameters, whose reply shares BannerListEntity with
     * getPrintBannerList.
     */
    @POST("/api/user/homePageBannerList.do")
    fun getPageBannerList():Observable<BaseResponse<BannerListEntity>>

    /**
     * Same shape as getPageBannerList but on the paper path; both parse into BannerListEntity, so
     * one handler type can consume either.
     */
    @POST("/api/paper/printBannerList.do")
    fun getPrintBannerList():Observable<BaseResponse<BannerListEntity>>

    /**
     * Sends one required fileKey and reads back a Boolean; fileKey is also the field name used by
     * queryPrintQuestions, getPaperQueryFinish and setPrinted.
     */
    @FormUrlEncoded
    @POST("/api/paper/confirmPrintSuccess.do")
    fun confirmPrintSuccess(@Field("fileKey") fileKey:String):Observable<BaseResponse<Boolean>>

    /**
     * Reads the offset record for one templateId, the same key saveMemoryToastUserOffset sends
     * with its values.
     */
    @FormUrlEncoded
    @POST("/api/paper/queryMemoryToastUserOffset.do")
    fun queryMemoryToastUserOffset(@Field("templateId") templateId: Int): Observable<BaseResponse<MemoryToastUserOffsetEntity>>

    /**
     * With the default string conversion, the three Double offsets are written as Double.toString
     * text, so 1.5 goes as 1.5, 2.0 as 2.0 (not 2), and a very small value such as 0.0001 as
     * 1.0E-4; all four fields are always sent.
     */
    @FormUrlEncoded
    @POST("/api/paper/saveMemoryToastUserOffset.do")
    fun saveMemoryToastUserOffset(
        @Field("templateId") templateId: Int,
        @Field("firstProblemOffsetXMm") firstProblemOffsetXMm: Double,
        @Field("secondProblemOffsetXMm") secondProblemOffsetXMm: Double,
        @Field("problemOffsetYMm") problemOffsetYMm: Double
    ): Observable<BaseResponse<Boolean>>

    /**
     * Both fields are nullable and dropped when null, so passing null for both sends an empty
     * form; passing only a problemId, e.g. 42, sends problemId=42 with no imageUrl key.
     */
    @FormUrlEncoded
    @POST("/api/paper/aiOptimizePrintContent.do")
    fun aiOptimizePrintContent(
        @Field("problemId") problemId: Int?,
        @Field("imageUrl") imageUrl: String?
    ): Observable<BaseResponse<AiOptimizeResultEntity>>

}
