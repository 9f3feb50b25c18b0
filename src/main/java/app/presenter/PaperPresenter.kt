/*
 * Cleans a batch of image URLs, uploads a batch of files, and requests a PDF built from uploaded
 * URLs, reporting each result to an UploadListView. Each batch becomes one request observable per
 * item, and these are joined with Observable.concat. As a result, requests run one after another
 * in list order, and their results arrive in that order. Per-item results are gathered in a list
 * that is shown when the concatenated stream completes. UploadObserver relies on that order to
 * pair each upload reply with its file.
 */
package app.presenter

import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.BaseResponse
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.CleanEntity
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.entity.UploadPdfEntity
import app.view.UploadListView
import io.reactivex.Observable
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType

class PaperPresenter : BasePresenter<UploadListView>(), IPresenter<UploadListView> {


    fun cleanImages(imageUrls: List<String>, type: Int) {
        // Collects imageOss from each reply in request order, so three URLs that all succeed leave
        // three entries here.
        val cleanList = ArrayList<String>()
        val observables = Observable.concat(buildCleanObservables(imageUrls, type))
        val obs = observables
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<CleanEntity>(view!!) {
                override fun onSuccess(t: CleanEntity?) {
                    cleanList.add(t!!.imageOss)
                }

                override fun onComplete() {
                    super.onComplete()
                    // An empty imageUrls list makes concat complete at once with nothing
                    // collected, so showUploadType is skipped.
                    if (cleanList.size <= 0) return
                    view?.showUploadType(cleanList, type)
                }
            })
        addDisposable(obs)
    }

    fun getCleanObservable(
        imageUrl: String,
        type: Int
    ): Observable<BaseResponse<CleanEntity>> {
        val service = BasePresenter.apiService
        return service.getPaperClean(imageUrl, type)
    }

    fun buildCleanObservables(
        imageUrls: List<String>,
        type: Int
    ): List<Observable<BaseResponse<CleanEntity>>> {
        val list = ArrayList<Observable<BaseResponse<CleanEntity>>>()
        for (i in imageUrls.indices) {
            list.add(getCleanObservable(imageUrls[i], type))
        }
        return list
    }

    fun uploadFiles(files: List<File>) {
        val entities = ArrayList<UploadEntity>()
        val observables = Observable.concat(buildUploadObservables(files))
        val obs = observables
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(UploadObserver(files, entities, this, view!!))
        addDisposable(obs)
    }

    fun getUploadObservable(file: File): Observable<BaseResponse<UploadEntity>> {
        // Wraps the file as a multipart part named file, keeping the file's own name, with the
        // media type multipart/form-data.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return BasePresenter.apiService.getPaperUpload(part)
    }

    fun buildUploadObservables(files: List<File>): List<Observable<BaseResponse<UploadEntity>>> {
        val uploadList = ArrayList<Observable<BaseResponse<UploadEntity>>>()
        for (i in files.indices) {
            uploadList.add(getUploadObservable(files[i]))
        }
        return uploadList
    }

    fun uploadPaperPdf(urls: String, paperName: String) {
        checkViewAttached()
        view?.showLoading()
        val obs = BasePresenter.apiService.getPaperPDF(urls, paperName)
            .compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<UploadPdfEntity>(view!!) {
                override fun onSuccess(t: UploadPdfEntity?) {
                    view?.showPdfResult(t!!)
                }
            })
        addDisposable(obs)
    }


    class UploadObserver(
        private val files: List<File>,
        private val list: ArrayList<UploadEntity>,
        private val presenter: PaperPresenter,
        view: UploadListView
    ) : BaseObsrver<UploadEntity>(view) {

        /**
         * Counts the replies seen so far and serves as the index into files for the next reply.
         */
        private var index: Int = 0


        override fun onSuccess(t: UploadEntity?) {
            // Pairing by position requires exactly one success per file, in the same order. For
            // files a and b, the first reply gets a's path and index becomes 1.
            t?.filePath = files[index].path
            list.add(t!!)
            index++
            presenter.view?.showUploadEntity(t)
        }

        override fun onComplete() {
            super.onComplete()
            // Shows the full list once every upload in the concat has finished.
            presenter.view?.showUploadList(list)
        }
    }
}
