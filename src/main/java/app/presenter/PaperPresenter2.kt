/*
 * Sends paper images to the server and reports the replies to an UploadView. uploadPaper posts a
 * local file as a multipart form part and routes the reply through UploadObserver. cleanPaperImage
 * asks the server to process an image by its URL and returns the result together with the
 * requested type. Both check the view is attached and show its loading state before the request,
 * then pass the subscription to addDisposable.
 */
package app.presenter

import app.view.UploadView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.CleanEntity
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PaperPresenter2 : BasePresenter<UploadView>(), IPresenter<UploadView> {

    /**
     * 上传试卷图片
     *
     * @param file 要上传的图片文件
     */
    fun uploadPaper(file: File) {

        //构建MultipartBody.Part 对象
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The form field is always named file and carries the file's own name, so photo.jpg is
        // sent as field file with filename photo.jpg.
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)

        // Runs before the first view!! below, so a detached view fails here rather than at the
        // dereference.
        checkViewAttached()
        view?.showLoading()
        apiService.getPaperUpload(part)
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(UploadObserver(file, this, view!!))
            .let { addDisposable(it!!) }

    }


    /**
     * 构造一个图片清理处理
     * @param imageUrl:图片地址
     * @param type:结果处理类型
     * */
    fun cleanPaperImage(imageUrl: String, type: Int) {
        checkViewAttached()
        view?.showLoading()
        apiService.getPaperClean(imageUrl, type)
            .compose(RxSchedulers.request(view!!.getContext()))
            ?.subscribeWith(object : BaseObsrver<CleanEntity>(view!!) {
                override fun onSuccess(info: CleanEntity?) {
                    // The type from the call is captured and passed back unchanged, so the view
                    // can tell which kind of processing this result belongs to.
                    view?.showCleanResult(info!!, type)
                }
            })?.let { addDisposable(it) }

    }

}
