/*
 * Runs the network calls behind the problem edit and answer screen and passes each result to a
 * single attached ProblemEditView. Each public method checks that the view is attached, often
 * shows loading, builds an apiService request and registers the subscription with addDisposable.
 * Most requests are scheduled through RxSchedulers.request with the view's context; the two
 * content-generation calls instead subscribe on the io scheduler and observe on the Android main
 * thread themselves. Image uploads first turn local paths into multipart parts on an io thread and
 * then report the gathered results.
 */
package com.garvivex.learneasy.presenter

import com.blankj.utilcode.util.FileUtils
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.common.rx.scheduler.BaseObsrver2
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.ImageUploadEntity
import com.garvivex.learneasy.entity.MakeTagsV2Entity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.OptionsEntity
import com.garvivex.learneasy.entity.ProblemDetailEntity
import com.garvivex.learneasy.entity.TagsUpdateEntity
import com.garvivex.learneasy.entity.VideoDetailEntity
import com.garvivex.learneasy.entity.VideoEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.schedulers.Schedulers
import app.view.ProblemEditView
import java.io.File

class ProblemDetailPresenter : BasePresenter<ProblemEditView>(), IPresenter<ProblemEditView> {

    /**
     * 加载题型方法列表
     */
    fun loadQuestionTypeMethods(problemId: Int) {
        // The server may return a list or a single string here, so the success value is typed as
        // Any and normalised below.
        checkViewAttached()
        val observable = apiService.generateQuestionTypeMethod(problemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Unlike the other requests, this one passes false as the second BaseObsrver argument and
        // relies on the explicit schedulers above instead of RxSchedulers.request.
        addDisposable(observable.subscribeWith(object : BaseObsrver<Any>(view!!, false) {
            override fun onSuccess(t: Any?) {
                // Only String items of a list are kept, so a result of ["a", 3, "b"] becomes ["a",
                // "b"]; a single string "a" becomes ["a"], and any other type gives an empty list.
                val methods = when (t) {
                    is List<*> -> t.filterIsInstance<String>()
                    is String -> listOf(t)
                    else -> emptyList()
                }
                // An empty result is reported through the save error callback rather than passed
                // on as an empty method list.
                if (methods.isNotEmpty()) {
                    view?.onMethodsLoaded(methods)
                } else {
                    view?.onSaveError("暂无题型方法")
                }
            }

            override fun onError(code: Int, msg: String?) {
                view?.onSaveError(msg ?: "生成失败")
            }
        }))
    }

    /**
     * 获取题干
     */
    fun loadProblemDetail(problemId: Int) {
        checkViewAttached()
        view?.showLoading()
        val request = apiService.getProblemDetail(problemId)
        // The view is force-unwrapped here, so this relies on checkViewAttached having confirmed
        // that a view is present.
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<ProblemDetailEntity>(view!!){
            override fun onSuccess(t: ProblemDetailEntity?) {
                // Expects a non-null entity; the same request in showProblemDetail delivers its
                // result to a different view callback.
                view?.onProblemDetailSaved(t!!)
            }
        }))
    }

    /**
     * 保存数据
     */
    fun updateProblem(params: Map<String, String>) {
        checkViewAttached()
        view?.showLoading()
        val request = apiService.getProblemUpdate(params)
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<Any>(view!!){

                override fun onSuccess(t: Any?) {
                    view?.onEditFinished()
                }

            })
        )
    }

    /**
     * 获取标签信息
     */
    fun makeTags(problemId: String) {
        checkViewAttached()
        val request = apiService.makeTagsV2(problemId)
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<MakeTagsV2Entity>(view!!){
                override fun onSuccess(t: MakeTagsV2Entity?) {
                    view?.onTagsGenerated(t!!)
                }
            }))
    }

    /**
     * Sends the same getProblemDetail request as loadProblemDetail but hands the entity to
     * onProblemDetailShown, so the view can tell a display load from a post-save reload.
     */
    fun showProblemDetail(problemId: Int) {
        checkViewAttached()
        view?.showLoading()
        val request = apiService.getProblemDetail(problemId)
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<ProblemDetailEntity>(view!!){
                override fun onSuccess(t: ProblemDetailEntity?) {
                    view?.onProblemDetailShown(t!!)
                }
            }))
    }

    fun loadKnowledgeExplain(problemId: Int) {
        checkViewAttached()
        val observable = apiService.generateKnowledgeExplain(problemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        addDisposable(observable.subscribeWith(object : BaseObsrver<String>(view!!, false) {
            override fun onSuccess(t: String?) {
                // A null or whitespace-only explanation is reported as a failure instead of being
                // shown as empty content.
                if (t == null || t.isBlank()) {
                    view?.onUploadError("生成失败")
                } else {
                    view?.onContentLoaded(t)
                }
            }

            override fun onError(code: Int, msg: String?) {
                view?.onUploadError(msg ?: "生成失败")
            }
        }))
    }

    fun finishVideo(textbookId: Int, videoKey: String) {
        checkViewAttached()
        // The success body is ignored; only the fact that the call succeeded is passed to
        // onTaskDone.
        val request = apiService.getVideoFinish(textbookId, videoKey)
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<Any>(view!!){
                override fun onSuccess(t: Any?) {
                    view?.onTaskDone()
                }
            }))
    }

    fun loadVideoDetail(video: VideoEntity) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.getVideoDetail(video.textbookId, video.videoKey)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<VideoDetailEntity>(view!!) {
                override fun onSuccess(t: VideoDetailEntity?) {
                    // The original VideoEntity is passed back with the detail so the view knows
                    // which video the detail belongs to.
                    view?.onVideoDetailLoaded(t!!, video)
                }
            }))
    }

    fun loadMemberConversion() {
        checkViewAttached()
        view?.showLoading()
        addDisposable(apiService.queryMemberConversion()
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<MemberConversionSceneResponseEntity>(view!!) {
                override fun onSuccess(t: MemberConversionSceneResponseEntity?) {
                    view?.onMemberConversionShown(t)
                }

                // On failure the loading indicator is dismissed here and null is sent through the
                // success callback, so the view handles both outcomes in onMemberConversionShown.
                override fun onError(code: Int, msg: String?) {
                    view?.dismissLoading()
                    view?.onMemberConversionShown(null)
                }
            }))
    }

    fun loadOptions(problemId: Int) {
        checkViewAttached()
        view?.showLoading()
        val request = apiService.getOptions(problemId)
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<List<OptionsEntity>>(view!!){
                override fun onSuccess(t: List<OptionsEntity>?) {
                    view?.onOptionsLoaded(t!!)
                }
            }))
    }

    /**
     * 提交答案
     */
    fun submitAnswer(params: Map<String, String>) {
        checkViewAttached()
        view?.showLoading()
        val request = apiService.getSubmitAnswer(params)
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<Any>(view!!){
                override fun onSuccess(t: Any?) {
                    // After an answer is accepted, the view is told to clear its data; the
                    // response body is not used.
                    view?.onDataCleared()
                }
            }))

    }

    /**
     * 提交标签
     */
    fun submitTags(problemId: Int, map: Map<String, String>) {
        checkViewAttached()
        // The API takes the problem id as a string, so the Int is converted here.
        val request = apiService.submitTags(problemId.toString(), map)
        addDisposable(request.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object: BaseObsrver<TagsUpdateEntity>(view!!){
                override fun onSuccess(t: TagsUpdateEntity?) {
                    view?.onTagsUpdated(t!!)
                }
            }))
    }

    /**
     * 提交回答图片
     */
    fun uploadAnswerImages(
        imagePath1: String?,
        imagePath2: String?,
        imagePath3: String?,
        params: HashMap<String, String>,
        flag: Boolean
    ) {
        checkViewAttached()
        view?.showLoading()

        // Null paths are skipped, so passing (a, null, c) uploads only a and c, and the result
        // list has two entries.
        val selectedImages = mutableListOf<String?>()
        imagePath1?.let { selectedImages.add(it) }
        imagePath2?.let { selectedImages.add(it) }
        imagePath3?.let { selectedImages.add(it) }

        // concatMap handles one path at a time and keeps the input order, so the result list lines
        // up with the non-null paths in the order they were given.
        val observable = Observable.fromIterable(selectedImages)
            .observeOn(Schedulers.io())
            .concatMap<ImageUploadEntity>{ item ->
                // 网络图片无需再次上传
                if (item!!.startsWith("http")) {
                    // Paths that begin with "http" already point to an uploaded image, so they are
                    // wrapped in an entity with zero numeric fields instead of being sent again.
                    Observable.just(ImageUploadEntity(0, 0, item))
                } else {
                    // The local file is read as a multipart body on the io thread chosen above and
                    // sent in the "file" part with its file name.
                    val file = RequestBody.create(MediaType.parse("multipart/form-data"), File(item))
                    val part = MultipartBody.Part.createFormData("file", FileUtils.getFileName(item), file)
                    // Answer images go with an extra "type" part set to "2"; the response content
                    // field becomes the list element.
                    apiService.uploadAnswerImage(part, MultipartBody.Part.createFormData("type", "2"))
                        .map { it.content }
                }
            }
            .toList()
            .toObservable()

        // The toList step above gathers every upload into a single emission, so the view receives
        // all results together and the call fails as a whole if any single upload fails.
        val request = observable.compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(request.subscribeWith(object : BaseObsrver2<List<ImageUploadEntity>>(view!!) {
            override fun onSuccess(imageUploadEntities: List<ImageUploadEntity>?) {
                // params and flag are not used in this method and are passed to the view unchanged
                // with the uploaded images.
                view?.onImagesUploaded(imageUploadEntities!!, params, flag)
            }
        }))
    }

    fun uploadHandRemoveImage(handRemoveImg: String) {
        checkViewAttached()
        view?.showLoading()
        // The lambda parameter image is the same value as handRemoveImg, which the body reads
        // directly.
        val request = Observable.just(handRemoveImg)
            .observeOn(Schedulers.io())
            .flatMap { image ->
                val file = RequestBody.create(MediaType.parse("multipart/form-data"), File(handRemoveImg))
                val part = MultipartBody.Part.createFormData("file", FileUtils.getFileName(handRemoveImg), file)
                // Unlike uploadAnswerImages, this upload sends no "type" part and delivers the
                // whole ImageUploadEntity to the view.
                apiService.uploadAnswerImage(part)
            }
            .compose(RxSchedulers.request(view!!.getContext()))
        addDisposable(request.subscribeWith(object : BaseObsrver<ImageUploadEntity>(view!!) {
            override fun onSuccess(imageUploadEntities: ImageUploadEntity?) {
                view?.onImageUploaded(imageUploadEntities!!)
            }
        }))
    }
}
