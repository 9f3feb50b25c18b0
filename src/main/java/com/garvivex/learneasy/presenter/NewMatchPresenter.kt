/*
 * Presenter for the exercise and match screen. Nearly every method checks that the view is
 * attached, sometimes shows loading, makes one call through BasePresenter.apiService, applies
 * RxSchedulers.request with the view's context, and subscribes with a BaseObsrver whose callback
 * passes the result to an ExerciseView method. Each subscription is registered with addDisposable.
 * Some uploads first build their request on Schedulers.io: a single multipart image, a Base64 JSON
 * batch read from cached files, and up to three answer images sent one after another and gathered
 * into one list. Several error overrides still call a view method, so the screen can move on after
 * a failure.
 */
package com.garvivex.learneasy.presenter

import android.text.TextUtils
import android.util.Base64
import app.view.ExerciseView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.FileUtils
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.BaseResponse
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.common.rx.scheduler.BaseObsrver2
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.GetTagsEntity
import com.garvivex.learneasy.entity.GradeEntity
import com.garvivex.learneasy.entity.ImageUploadEntity
import com.garvivex.learneasy.entity.MatchV2Entity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.SubjectManagerEntity
import com.garvivex.learneasy.entity.SubmitV3Entity
import com.garvivex.learneasy.entity.Video
import com.garvivex.learneasy.entity.VideoDetailEntity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.io.readBytes
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The only state here is the attached view and the disposables collected through addDisposable.
 * Most callbacks re-check view with ?. because the view can detach before a response arrives,
 * while the subscription setup uses view!! and so needs an attached view.
 */
class NewMatchPresenter : BasePresenter<ExerciseView>(), IPresenter<ExerciseView>{


    /**
     * 上传去手图片
     * */
    fun uploadHandRemoveImage(handRemoveImg: String, needCheck: Boolean) {
        // Runs before the view!! calls further down, which would fail without an attached view.
        checkViewAttached()
        view?.showLoading()
            // observeOn(io) moves the flatMap below, which builds the File-backed body and starts
            // the upload, off the calling thread.
            Observable.just(handRemoveImg)
                .observeOn(Schedulers.io())
                .flatMap(Function<String?, ObservableSource<out BaseResponse<ImageUploadEntity>>> {
                    val requestHeadFile: RequestBody =
                        RequestBody.create(MediaType.parse("multipart/form-data"), File(it!!))
                    val body: MultipartBody.Part =
                        MultipartBody.Part.createFormData("file", FileUtils.getFileName(it), requestHeadFile)
                    return@Function BasePresenter.apiService.uploadAnswerImage(body)
                })
                .compose(RxSchedulers.request(view!!.getContext()))
                .subscribeWith(object : BaseObsrver<ImageUploadEntity>(view!!) {
                    override fun onSuccess(entity: ImageUploadEntity?) {
                        // Checked again here because the view may have detached while the upload
                        // was running.
                        if (view != null) {
                            // needCheck is passed through unchanged, so the view gets the same
                            // flag it gave when the upload started.
                            view!!.showImageUpload(entity!!, needCheck)
                        }
                    }
                }).also {
                    addDisposable(it)
                }
        }

    /**
     * 上传缺失的文件
     * @param imageCache 缺失的文件集合，key: 图片地址 value: 需要上传的文件路径
     * */
    fun uploadNeededImages(
        imageCache: Map<String, String>,
        questionId: String?,
        needCheckCount: Int
    ) {
        checkViewAttached()
        // With nothing to send, the view still gets showExerciseCount, so the caller's flow goes
        // on without a network call. For example, a null questionId with a two-entry map returns
        // here.
        if (questionId.isNullOrBlank() || imageCache.isEmpty()) {
            view?.showExerciseCount(needCheckCount)
            return
        }

        // 创建列表
        val uploadImgJson = JSONObject()
        val imgUrlList = JSONArray()
        // The array is stored in the JSON object by reference. Entries added later inside the
        // flatMap show up in the serialized body, and the same array is checked again in
        // doOnComplete.
        uploadImgJson["needUploadImgList"] = imgUrlList

        // The files are read and encoded after observeOn(io), off the caller's thread.
        Observable.just(imageCache)
            .observeOn(Schedulers.io())
            .flatMap(Function<Map<String, String>, ObservableSource<out BaseResponse<Any>>> {
        // 遍历可转换为图片的素材内容
        val iterator: Iterator<Map.Entry<String, String>> =
            imageCache.entries.iterator()
        // Each entry maps an image address (key) to a local file path (value), and each readable
        // file becomes one element of needUploadImgList.
        while (iterator.hasNext()) {
            val entry = iterator.next()

            // 遍历信息
            val jsonObject = JSONObject()
            val uploadFile = File(entry.value)

            // 检查图片是否存储如果不存在，直接忽略操作
            if (!uploadFile.exists()) {
                // Missing files are skipped without an error. A map of three entries with one
                // missing file sends two elements.
                continue
            }

            // 将图片信息转换为 Base64作为上传信息
            val uploadFileData: ByteArray
            // A failed read also skips only that entry, so one bad file does not stop the others.
            uploadFileData = try {
                uploadFile.readBytes()
            } catch (e: java.lang.Exception) {
                continue
            }
            // Android's Base64.DEFAULT wraps its output with line breaks, and this text goes into
            // the JSON as it is.
            jsonObject["imgBase64"] = Base64.encodeToString(uploadFileData, Base64.DEFAULT)
            // The map key travels with its data, so each uploaded image can be matched to its
            // address.
            jsonObject["imgUrl"] = entry.key

            // 添加题目信息
            jsonObject["questionId"] = questionId

            // 添加图片信息到数组
            imgUrlList.add(jsonObject)
        }

        // 如果没有任何上传信息直接通知界面
        if (imgUrlList.isEmpty()) {
            // empty() completes without emitting, so onSuccess is not called. The doOnComplete
            // below then sees the empty array and calls showExerciseCount.
            return@Function Observable.empty()
        }

        // 通过 JSON 的方式上传
        val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
        // The body is the whole wrapper object, {"needUploadImgList":[{imgBase64, imgUrl,
        // questionId}, …]}, sent as UTF-8 JSON.
        val body = RequestBody.create(mediaType, uploadImgJson.toString())

        // 提交信息结果
        return@Function BasePresenter.apiService.uploadIfNeed(body)
            })
            .compose(RxSchedulers.request(view!!.getContext()))
            .doOnComplete { if (imgUrlList.isEmpty()) view?.showExerciseCount(needCheckCount) }
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                // Success and the error override below both end in showExerciseCount, so the
                // upload result never changes what the view receives. When the array is not empty,
                // doOnComplete skips its call and the count is shown once.
                override fun onSuccess(`object`: Any?) {
                    view?.showExerciseCount(needCheckCount)
                }

                override fun onError(code: Int, msg: String?) {
                    view?.showExerciseCount(needCheckCount)
                }
            }).also { addDisposable(it) }

    }


    /**
     * 扣减会员卡次数
     * @param scene 场景
     * @param businessId 业务id
     * @param count 扣减次数
     * */
    fun consumeMemberConversion(scene: String, businessId: String, count: Int) {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.consumeMemberConversion(scene, businessId, count)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Boolean>(view!!) {
                // A false result calls hideExerciseDialog. true or null call hideMatchLoading
                // instead, since only an explicit false matches the first branch.
                override fun onSuccess(aBoolean: Boolean?) {
                    if (aBoolean == false) {
                        view?.hideExerciseDialog()
                    } else {
                        view?.hideMatchLoading()
                    }
                }

                // Failure dismisses loading explicitly and closes the dialog, the same as a false
                // result.
                override fun onError(code: Int, msg: String?) {
                    view?.dismissLoading()
                    view?.hideExerciseDialog()
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 获取年级
     * 功 能 获取所有年级
     */
    fun loadGrades() {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getGradeAdult()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<List<GradeEntity>>(view!!) {
                override fun onSuccess(t: List<GradeEntity>?) {
                    // t!! requires the response to carry a grade list.
                    view?.showExerciseGrades(t!!)
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 去手接口
     * 功 能 识别用户上传的图片并去除其中的手
     */
    fun removeHandImage(transactionId: String, subTaskId: Int, imgUrl: String) {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getHandRemove(transactionId, subTaskId,imgUrl)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<String>(view!!) {
                // The string returned by the hand-removal call is passed straight to
                // showPreviewImage.
                override fun onSuccess(t: String?) {
                    view?.showPreviewImage(t!!)
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 匹配
     * 功 能 根据用户上传的图片识别匹配信息
     */
    fun loadMatchV2(requestBody: RequestBody, boxes: List<Box>, needLoading: Boolean) {
        checkViewAttached()
        // needLoading lets the caller skip the loading indicator, for example on repeated match
        // requests.
        if (needLoading) {
            view?.showLoading()
        }
        BasePresenter.apiService.getMatchV2(requestBody)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<MatchV2Entity>(view!!) {
                override fun onSuccess(t: MatchV2Entity?) {
                    // The caller's boxes are handed back next to the match result, so the view can
                    // pair them.
                    view?.showMatchBoxes(t!!, boxes)
                }

                // This overload takes the Throwable. On failure the view still gets the original
                // boxes through showBoxes, only without match data.
                override fun onError(e: Throwable) {
                    view?.showBoxes(boxes)
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 获取科目管理
     */
    fun loadSubjectManager() {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getSubjectManager()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<SubjectManagerEntity>(view!!) {
                override fun onSuccess(t: SubjectManagerEntity?) {
                    view?.showExerciseSubject(t!!)
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 保存匹配结果
     */
    fun saveMatch(params: Map<String, Any>, firstPage: Boolean, secondPage: Boolean) {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getMatchSaveV2(params)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<SubmitV3Entity>(view!!) {
                override fun onSuccess(submit: SubmitV3Entity?) {
                    if (view != null) {
                        // Both ids are read from params with toString, so a missing key becomes
                        // the string "null". The value under "subTaskId" is passed as the second
                        // argument.
                        val transactionId = params["transactionId"].toString()
                        val subjectId = params["subTaskId"].toString()
                        view!!.showSubmitted(transactionId, subjectId, firstPage, secondPage, submit!!)
                    }
                }

                override fun onError(code: Int, msg: String?, limitType: String?) {
                    // Codes 507, 5017 and 5027 go to showMemberUsage with the server's limitType.
                    // Every other code uses the base class handling.
                    if (code == 507 || code == 5017 || code == 5027) {
                        view?.showMemberUsage(null, limitType, null, false)
                    } else {
                        super.onError(code, msg, limitType)
                    }
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 切换年级
     */
    fun switchGrade(grade: Int, code: String) {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getSwitchGrade(grade, code)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    // A successful switch closes the exercise dialog. Failures are left to the
                    // base observer.
                    view?.hideExerciseDialog()
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 获取目录标签
     */
    fun loadTags(courseId: Int, grade: String) {
        checkViewAttached()
        // No loading indicator is shown for tags, and the second argument is always null here.
        BasePresenter.apiService.getTagList(courseId, null, grade)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<GetTagsEntity>(view!!) {
                override fun onSuccess(t: GetTagsEntity?) {
                    view?.showTags(t!!)
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 识别图片文字
     * 功 能 识别用户上传的图片中的文字
     */
    fun recognizeText(transactionId: String, subTaskId: Int, imgUrl: String) {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getText(transactionId, subTaskId,imgUrl)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<String>(view!!) {
                override fun onSuccess(t: String?) {
                    // The string returned by recognition goes to showImageUrl.
                    view?.showImageUrl(t!!)
                }
            }).also { addDisposable(it) }
    }

    /**
     * ### 记录已观看视频
     *
     * @param textbookId 教材id
     * @param videoKey 视频key
     */
    fun finishVideo(textbookId: Int, videoKey: String) {
        checkViewAttached()
        // Marked as finished without showing loading, so this call can run in the background.
        BasePresenter.apiService.getVideoFinish(textbookId, videoKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(t: Any?) {
                    view?.showVideoFinished()
                }

            }).also { addDisposable(it) }
    }

    /**
     * ### 获取视频详情
     *
     * @param v 视频参数
     */
    fun loadVideoDetail(v: Video) {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getVideoDetail(v.textbookId, v.videoKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<VideoDetailEntity>(view!!) {
                override fun onSuccess(t: VideoDetailEntity?) {
                    // The Video passed in is handed back with its detail, so the view knows which
                    // item the detail belongs to.
                    view?.showVideoDetail(t!!, v)
                }
            }).also { addDisposable(it) }
    }


    /**
     * ### 查询用户卡列表
     */
    fun loadMemberConversion() {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.queryMemberConversion()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<MemberConversionSceneResponseEntity>(view!!) {
                override fun onSuccess(
                    memberConversionSceneResponseEntity:
                    MemberConversionSceneResponseEntity?
                ) {
                    // The entity may be null and is passed on as it is.
                    view?.showMemberScene(memberConversionSceneResponseEntity)
                }

                // On error the view gets null, the same as an empty response, after loading is
                // dismissed.
                override fun onError(code: Int, msg: String?) {
                    view?.dismissLoading()
                    view?.showMemberScene(null)
                }
            }).also { addDisposable(it) }
    }


    /**
     * 提交答案
     * */
    fun submitAnswer(params: Map<String, String>) {
        checkViewAttached()
        view?.showLoading()
        BasePresenter.apiService.getSubmitAnswer(params)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<Any>(view!!) {
                override fun onSuccess(`object`: Any?) {
                    // Success only hides the exercise loading, and the response body is ignored.
                    view?.hideExerciseLoading()
                }
            }).also { addDisposable(it) }
    }


    /**
     * 批量上传答案图片
     * */
    fun uploadAnswerImages(
        filePath1: String?,
        filePath2: String?,
        filePath3: String?,
        params: HashMap<String, Any?>,
        isShowFirst: Boolean,
        secondExist: Boolean,
        thirdExist: Boolean
    ) {
        checkViewAttached()
        view?.showLoading()
        // A null or empty path gives no body, and that slot is left out of the upload.
        val requestHeadFile1: RequestBody? =
            if (TextUtils.isEmpty(filePath1)) null else RequestBody.create(
                MediaType.parse("multipart/form-data"), File(filePath1!!)
            )
        val requestHeadFile2: RequestBody? =
            if (TextUtils.isEmpty(filePath2)) null else RequestBody.create(
                MediaType.parse("multipart/form-data"), File(filePath2!!)
            )
        val requestHeadFile3: RequestBody? =
            if (TextUtils.isEmpty(filePath3)) null else RequestBody.create(
                MediaType.parse("multipart/form-data"), File(filePath3!!)
            )
        // Parts are added in the order 1, 2, 3. With path 2 empty the list holds parts for paths 1
        // and 3, so list positions need not match slot numbers. That is why secondExist and
        // thirdExist are passed to the view.
        val uploadList: MutableList<MultipartBody.Part> =
            ArrayList()
        if (requestHeadFile1 != null) {
            val part = MultipartBody.Part.createFormData(
                "file", FileUtils.getFileName(filePath1), requestHeadFile1
            )
            uploadList.add(part)
        }
        if (requestHeadFile2 != null) {
            val part = MultipartBody.Part.createFormData(
                "file", FileUtils.getFileName(filePath2), requestHeadFile2
            )
            uploadList.add(part)
        }
        if (requestHeadFile3 != null) {
            val part = MultipartBody.Part.createFormData(
                "file", FileUtils.getFileName(filePath3), requestHeadFile3
            )
            uploadList.add(part)
        }
        // concatMap sends the parts one at a time in list order, each with an extra form field
        // "type" = "2". toList then emits a single list of each response's content once all
        // uploads finish. If every path is empty, it emits an empty list.
        Observable.fromIterable(uploadList)
            .observeOn(Schedulers.io())
            .concatMap(Function<MultipartBody.Part, ObservableSource<out BaseResponse<ImageUploadEntity>>> {
                return@Function BasePresenter.apiService.uploadAnswerImage(
                    it, MultipartBody.Part.createFormData("type", "2")
                )
            })
            .map(Function<BaseResponse<ImageUploadEntity>, ImageUploadEntity> { obj -> obj.content })
            .toList()
            .toObservable()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver2<List<ImageUploadEntity?>>(view!!) {
                override fun onSuccess(imageUploadEntities: List<ImageUploadEntity?>?) {
                    // imageUploadEntities follows the order of the parts sent, and params and the
                    // three flags are passed through unchanged.
                    view?.showBatchUpload(
                        imageUploadEntities!!,
                        params,
                        isShowFirst,
                        secondExist,
                        thirdExist
                    )
                }
            }).also { addDisposable(it) }
    }
}
