/*
 * Handles paper image work for an UploadImageView: cleaning an image on the server, building a
 * PDF, uploading local files under a size cap, and saving or sharing remote images. Server calls
 * go through apiService. Uploads go through ImageUploadHelper and are rewrapped into a
 * BaseResponse so they pass through RxSchedulers.request and BaseObsrver like the API calls.
 * Saving and sharing run blocking Glide downloads inside hand-built Observables. Each subscription
 * goes to addDisposable, and several callbacks also carry an RlImageLoadingView so the view knows
 * which tile a result belongs to.
 */
package com.garvivex.learneasy.presenter

import android.content.Context
import app.learn.GalleryUtils
import com.bumptech.glide.Glide
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.BaseResponse
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.common.rx.scheduler.BaseObsrver2
import com.garvivex.common.utils.FileUtils
import com.garvivex.common.utils.Sp
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.CleanEntity
import com.garvivex.learneasy.entity.UploadEntity
import com.garvivex.learneasy.entity.UploadPdfEntity
import com.garvivex.learneasy.widget.RlImageLoadingView
import image.upload.ImageUploadHelper
import io.reactivex.Observable
import java.io.File
import app.view.UploadImageView

class NewPaperImagePresenter:BasePresenter<UploadImageView>(), IPresenter<UploadImageView> {



    fun  cleanImage(imageUrl:String,index:Int,view: RlImageLoadingView){
        var disposable = apiService.getPaperClean(imageUrl,index).compose(RxSchedulers.request(this@NewPaperImagePresenter.view!!.getContext()))
            .subscribeWith(object : BaseObsrver<CleanEntity>(this@NewPaperImagePresenter.view!!) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure, the tile is handed back with the original imageUrl and index
                    // through showImageLoading, after BaseObsrver's own error handling.
                    this@NewPaperImagePresenter.view?.showImageLoading(imageUrl,index,view)
                }

                override fun onSuccess(t: CleanEntity?) {
                    this@NewPaperImagePresenter.view?.showCleanLoading(t!!,index,view)
                }
            })
        addDisposable(disposable)
    }

    fun uploadPdf(urls:String,paperName:String){
        this.checkViewAttached()
        view?.showLoading()
        // showLoading runs before the request is built; PdfUploadObserver delivers the result
        // through showPdfUploaded.
        var disposable = apiService.getPaperPDF(urls,paperName).compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(PdfUploadObserver(view!!))
        addDisposable(disposable)
    }

    /**
     * Both upload methods pass this value as the byte cap to ImageUploadHelper.upload; a stored
     * value of 0 or -1 yields 500 * 1024 = 512000 bytes.
     */
    fun getMaxUploadBytes(): Long {
        // non-positive stored values fall back to 500 KB
        return Sp.imageUploadMaxBytes.takeIf { it > 0 } ?: 500L * 1024
    }

    fun uploadImages(file: File,view: RlImageLoadingView){
        checkViewAttached()
        val disposable = ImageUploadHelper.upload(this@NewPaperImagePresenter.view!!.getContext(),
            apiService, file, getMaxUploadBytes())
            .map {
                // cdnUrl fills both URL fields, and the local absolute path is kept so the view
                // can match the upload to its file.
                val uploadEntity = UploadEntity(it.cdnUrl,it.cdnUrl,filePath = file.absolutePath)
                // Wrapping in a BaseResponse with code 0 gives the helper's result the same shape
                // as the API responses, so it can be composed with RxSchedulers.request and
                // handled by BaseObsrver.
                BaseResponse<UploadEntity>(0,"成功","",uploadEntity)
            }.compose(RxSchedulers.request(this@NewPaperImagePresenter.view!!.getContext()))
            .subscribeWith(object : BaseObsrver<UploadEntity>(this@NewPaperImagePresenter.view!!) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onSuccess(t: UploadEntity?) {
                    // The RlImageLoadingView parameter is passed along so the view updates the
                    // tile that started the upload.
                    this@NewPaperImagePresenter.view?.showUploadLoading(t!!, view)
                }
            })
        addDisposable(disposable)
    }
    fun uploadPicture(filePath: String) {
        checkViewAttached()
        val disposable = ImageUploadHelper.upload(view!!.getContext(),
            apiService, File(filePath), getMaxUploadBytes())
            .map {
                val uploadEntity = UploadEntity(it.cdnUrl, it.cdnUrl, filePath = filePath)
                BaseResponse<UploadEntity>(0, "成功", "", uploadEntity)
            }.compose(RxSchedulers.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<UploadEntity>(view!!) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onSuccess(t: UploadEntity?) {
                    view?.let {
                        // The path is set again here even though the map already stored filePath
                        // in the entity.
                        t?.filePath = filePath
                        it.showUploadDone(t!!)
                    }
                }
            })
        addDisposable(disposable)
    }
    ///保存界面map中的图片到本地相册
    fun saveImagesToAlbum(map:List<String>){
        // The emission is true only when every URL in the list was downloaded and saved. The first
        // exception stops the loop and emits false, and images saved before it stay in the
        // gallery. onComplete follows in both cases.
        checkViewAttached()
        view?.showLoading()
        val observable=Observable.unsafeCreate<Boolean> { emit->
            try {
                map.forEach {
                    // submit().get() blocks until Glide has the file, so this must run on whatever
                    // thread RxSchedulers.request subscribes on.
                    val file = Glide.with(view!!.getContext()).asFile().load(it).submit(Int.MIN_VALUE,Int.MIN_VALUE).get()
                    GalleryUtils.saveImageToGallery(view!!.getContext(), file.absolutePath)
                }
                emit.onNext(true)
            }catch (e:Exception){
                emit.onNext(false)
            }
            emit.onComplete()
        }

        addDisposable(observable.compose(RxSchedulers.request(view!!.getContext())).subscribeWith(
            SaveImagesObserver(view!!)
        ))
    }
    fun shareImages(context: Context,map: List<String>){
        checkViewAttached()
        view?.showLoading()
        // The emission is always a list: on an exception it holds only the files written before
        // the failure, possibly none, so the caller cannot tell a partial result from a full one.
        val observable=Observable.unsafeCreate<List<File>> { emit->
            val fileList= arrayListOf<File>()
            try {
                map.forEach {
                    val bitmap = Glide.with(view!!.getContext()).asBitmap().load(it).submit().get()
                    // Files go to the given context's external cache directory and are named by
                    // the current time in milliseconds, while Glide loads through the presenter's
                    // view context.
                    val fileName="${System.currentTimeMillis()}shareImage.jpg"
                    val imgFile=File(context.externalCacheDir,fileName)
                    FileUtils.saveBitmapToDisk(bitmap,imgFile.absolutePath)
                    fileList.add(imgFile)
                }
                emit.onNext(fileList)
            }catch (e:Exception){
                emit.onNext(fileList)
            }
            emit.onComplete()
        }
        addDisposable(observable.compose(RxSchedulers.request(view!!.getContext())).subscribeWith(
            ShareImagesObserver(view!!)
        ))

    }

    inner class SaveImagesObserver(view: UploadImageView):BaseObsrver2<Boolean>(view){
        override fun onSuccess(t: Boolean?) {
            view?.showUploadFlag(t!!)
        }

    }
    inner class ShareImagesObserver(view: UploadImageView):BaseObsrver2<List<File>>(view){
        override fun onSuccess(t: List<File>?) {
            view?.showFileList(t!!)
        }

    }
    inner class PdfUploadObserver(view:UploadImageView):BaseObsrver<UploadPdfEntity>(view){
        override fun onSuccess(t: UploadPdfEntity?) {
            view?.showPdfUploaded(t!!)
        }

    }
}
