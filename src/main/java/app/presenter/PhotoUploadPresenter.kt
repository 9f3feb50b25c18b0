/*
 * Uploads one file as a multipart request through apiService.photoUpload and passes the returned
 * PhotoUploadEntity to showPhotoEntity. It follows the same order as the other presenters: attach
 * check, loading, compose with the view's context, subscribe, then addDisposable.
 */
package app.presenter

import app.view.PhotoEntityView
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.PhotoUploadEntity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class PhotoUploadPresenter : BasePresenter<PhotoEntityView>(), IPresenter<PhotoEntityView> {
    fun uploadPhoto(file: File, type: Int) {
        checkViewAttached()
        view?.showLoading()
        // The whole file becomes the request body with a multipart/form-data media type; the part
        // built below sends it under the form field "file" with the file's own name.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        //converting the file in multipart
        //converting the file in multipart
        val fileToUpload = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The type number travels as a separate text form field named "type", so type 3 is sent as
        // the string "3".
        val filename: MultipartBody.Part = MultipartBody.Part.createFormData("type", "$type")
        val observable = apiService.photoUpload(fileToUpload, filename)
                .compose(RxSchedulers.request(view!!.getContext()))
        val disposable = observable.subscribeWith(object : BaseObsrver<PhotoUploadEntity>(view!!) {
            override fun onSuccess(t: PhotoUploadEntity?) {
                view?.showPhotoEntity(t!!)
            }
        })
        addDisposable(disposable)
    }

}
