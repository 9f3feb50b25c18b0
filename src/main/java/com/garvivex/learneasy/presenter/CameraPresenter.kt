/*
 * Presenter that sends camera or album images to the backend through apiService and hands each
 * parsed response to an attached PhotoUploadView. Each method builds its request parts, runs the
 * call through RxSchedulers.request with the view's context, subscribes with an observer whose
 * onSuccess forwards to one view callback, and registers the subscription through addDisposable.
 * Two flows also download the server's dewarped image with Glide on an io thread before returning
 * to the main thread. Album images are decoded, rotated and saved again as JPEG before they reach
 * the view. The view must be set before any method runs, because every chain reads it with view!!.
 */
package com.garvivex.learneasy.presenter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.garvivex.common.BaseApplication
import com.garvivex.common.base.IPresenter
import com.garvivex.common.net.RxSchedulers
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.common.rx.scheduler.BaseObsrver2
import com.garvivex.learneasy.base.BasePresenter
import com.garvivex.learneasy.entity.CorrectPhotoUploadEntity
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.entity.ImageEntity
import com.garvivex.learneasy.entity.MemberConversionSceneResponseEntity
import com.garvivex.learneasy.entity.PhotoUploadEntity
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.io.File
import io.reactivex.android.schedulers.AndroidSchedulers
import app.view.PhotoUploadView
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import okhttp3.MediaType

class CameraPresenter : BasePresenter<PhotoUploadView>(), IPresenter<PhotoUploadView> {


    /**
     * Sends the image as the "file" part and the integer type as a text part, then gives the
     * entity and the same type back to showPhotoUploaded.
     */
    fun uploadPhoto(file: File, type: Int) {
        checkViewAttached()
        // One request-body pattern is shared by every file upload here: the whole file is streamed
        // with a multipart/form-data media type.
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileBody: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, fileRequestBody)

        val typeBody: MultipartBody.Part = MultipartBody.Part.createFormData("type", type.toString())
        val photoUploadObservable = BasePresenter.apiService.photoUpload(fileBody, typeBody)
            .compose(RxSchedulers.Companion.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<PhotoUploadEntity>(view!!) {
                override fun onSuccess(t: PhotoUploadEntity?) {
                    view?.showPhotoUploaded(t!!, type)
                }

            })
        addDisposable(photoUploadObservable)
    }

    /**
     * Sends the image with three text fields; the integers go as decimal strings, and
     * completeTransaction is also echoed to the view with the result.
     */
    fun correctUpload(file: File, transactionId: String, subTaskId: Int, completeTransaction: Int) {
        checkViewAttached()
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileBody: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, fileRequestBody)

        val transactionIdPart: MultipartBody.Part = MultipartBody.Part.createFormData("transactionId", transactionId)
        val subTaskIdPart: MultipartBody.Part = MultipartBody.Part.createFormData("subTaskId", subTaskId.toString())
        val completeTransactionPart: MultipartBody.Part =
            MultipartBody.Part.createFormData("completeTransaction", completeTransaction.toString())
        val correctPhotoUploadObservable =
            BasePresenter.apiService.correctPhotoUpload(fileBody, transactionIdPart, subTaskIdPart, completeTransactionPart)
                .compose(RxSchedulers.Companion.request(view!!.getContext()))
                .observeOn(Schedulers.io())
                .doOnNext {
                    try {
                        // The dewarped image is fetched only for a response with errCode 0;
                        // Glide's asFile stores the download and returns its File, whose absolute
                        // path is put on the content so the view can use a local copy.
                        if (it.errCode == 0) {
                            val glide = Glide.with(BaseApplication.context)
                            val path = glide.asFile().load(it.content.dewarpImgUrl).submit().get().absolutePath
                            it.content.dewarpImgUrlFilePath = path
                        }
                    } catch (e: Exception) {
                        // the response is passed on without a local copy
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObsrver<CorrectPhotoUploadEntity>(view!!) {
                    // Runs on the main thread because of the observeOn(mainThread) placed before
                    // subscribeWith.
                    override fun onSuccess(t: CorrectPhotoUploadEntity?) {
                        view?.showCorrectPhotoUploaded(t!!, completeTransaction)
                    }
                })
        addDisposable(correctPhotoUploadObservable)
    }

    /**
     * Posts a prepared request body to getImageBox, downloads the dewarped image the same way as
     * correctUpload, and reports the result with the original file's absolute path.
     */
    fun uploadByDayi(requestBody: RequestBody, file: File) {
        checkViewAttached()

        val imageBoxObservable = BasePresenter.apiService.getImageBox(requestBody)
            .compose(RxSchedulers.Companion.request(view!!.getContext()))
            .observeOn(Schedulers.io())
            .doOnNext {
                try {
                    if (it.errCode == 0) {
                        val glide = Glide.with(BaseApplication.context)
                        val path = glide.asFile().load(it.content.dewarpImgUrl).submit().get().absolutePath
                        it.content.dewarpImgUrlFilePath = path
                    }
                } catch (e: Exception) {
                    // the response is passed on without a local copy
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObsrver<ImageBoxEntity>(view!!) {
                override fun onSuccess(t: ImageBoxEntity?) {
                    view?.showImageBoxUploaded(t!!, file.absolutePath)
                }
            })
        addDisposable(imageBoxObservable)
    }

    /**
     * Makes the same getImageBox call with no download step and passes the given path string
     * unchanged to showImageBoxResult.
     */
    fun uploadImageBoxFromPath(requestBody: RequestBody, filePath: String) {
        checkViewAttached()

        val imageBoxObservable = BasePresenter.apiService.getImageBox(requestBody)
            .compose(RxSchedulers.Companion.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<ImageBoxEntity>(view!!) {
                override fun onSuccess(t: ImageBoxEntity?) {
                    view?.showImageBoxResult(t!!, filePath)
                }
            })
        addDisposable(imageBoxObservable)
    }

    /**
     * pointsF is optional; when it is null, pageCapture stays null and getPaperImage receives only
     * the file part.
     */
    @SuppressLint("CheckResult")
    fun uploadPaperImage(file: File, width: Int?, height: Int?, pointsF: FloatArray?) {
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileBody: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, fileRequestBody)
        var pageCapture: MultipartBody.Part? = null
        // When points are given, width and height must be non-null, and pointsF needs at least 8
        // entries, read as four (y, x) pairs.
        if (pointsF != null) {
            //算法是基于224*224实现，需要将坐标放大
            val scaleX = width!! / 224f
            // Example: a 1080 by 1920 image gives scaleX of about 4.82 and scaleY of about 8.57.
            val scaleY = height!! / 224f

            val lt: Point = Point()
            val rt: Point = Point()
            val lb: Point = Point()
            val rb: Point = Point()

            // Each x is mirrored as width minus the scaled value, while each y is only scaled;
            // toInt truncates. With pointsF[3] = 50 and pointsF[2] = 200 on that 1080 by 1920
            // image, lb is (1080 - 241, 1714), which is (839, 1714).
            lb.x = width - (pointsF[3] * scaleX).toInt()
            lb.y = (pointsF[2] * scaleY).toInt()

            rb.x = width - (pointsF[1] * scaleX).toInt()
            rb.y = (pointsF[0] * scaleY).toInt()

            lt.x = width - (pointsF[7] * scaleX).toInt()
            lt.y = (pointsF[6] * scaleY).toInt()

            rt.x = width - (pointsF[5] * scaleX).toInt()
            rt.y = (pointsF[4] * scaleY).toInt()
            var points: Array<Point>
            points = arrayOf(lt, rt, lb, rb)

            // Produces {"pageCapture":{"leftTop":{"x":..,"y":..},...}}, sent as a text form field
            // that is also named pageCapture.
            val pageCaptureJson = JSONObject()

            val pointJson = JSONObject()

            val eachPoint1 = JSONObject()
            eachPoint1.put("x", points[0].x)
            eachPoint1.put("y", points[0].y)
            pointJson.put("leftTop", eachPoint1)

            val eachPoint2 = JSONObject()
            eachPoint2.put("x", points[1].x)
            eachPoint2.put("y", points[1].y)
            pointJson.put("rightTop", eachPoint2)

            val eachPoint3 = JSONObject()
            eachPoint3.put("x", points[2].x)
            eachPoint3.put("y", points[2].y)
            pointJson.put("rightBottom", eachPoint3)

            val eachPoint4 = JSONObject()
            eachPoint4.put("x", points[3].x)
            eachPoint4.put("y", points[3].y)
            pointJson.put("leftBottom", eachPoint4)

            pageCaptureJson.put("pageCapture", pointJson)
            pageCapture = MultipartBody.Part.createFormData("pageCapture", pageCaptureJson.toString())
        }
        val paperImageUploadObservable = BasePresenter.apiService.getPaperImage(fileBody, pageCapture)
            .compose(RxSchedulers.Companion.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<ImageEntity>(view!!) {
                override fun onSuccess(t: ImageEntity?) {
                    view?.let {
                        // Stores the local path on the entity before handing it over; if the view
                        // is gone, nothing is delivered.
                        t?.filePath = file.path
                        it.showImageUploaded(t!!)
                    }
                }
            })
        addDisposable(paperImageUploadObservable)


    }


    /**
     * Shows loading before the request; both outcomes call showMemberConversion, with null
     * standing for the failed case.
     */
    fun queryMemberConversion() {
        checkViewAttached()
        view?.showLoading()
        val memberConversionObservable = BasePresenter.apiService.queryMemberConversion()
            .compose(RxSchedulers.Companion.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver<MemberConversionSceneResponseEntity>(view!!) {
                override fun onSuccess(t: MemberConversionSceneResponseEntity?) {
                    view?.showMemberConversion(t)
                }

                // The error path dismisses the loading indicator itself before reporting null.
                override fun onError(code: Int, msg: String?) {
                    view?.dismissLoading()
                    view?.showMemberConversion(null)
                }
            })
        addDisposable(memberConversionObservable)
    }

    @SuppressLint("CheckResult")
    fun processAlbumImage(imgList: List<String>, fileDir: File) {
        checkViewAttached()
        view?.showLoading()
        // The decode, rotate and save work sits in map, ahead of the shared request transformer,
        // so it runs under whatever schedulers that transformer applies.
        Observable.just(imgList)
            .map {
                val result = arrayListOf<String>()
                it.forEach { path ->
                    val degree = ImageUtils.getRotateDegree(path)
                    // Decodes the image with 6000 by 6000 as the size bound, and reads its
                    // rotation in degrees first so the saved copy comes out upright.
                    var bitmap = ImageUtils.getBitmap(path, 6000, 6000)
                    // A failed decode throws, which ends the whole batch with an error; paths
                    // after it are not processed.
                    bitmap ?: throw Exception("图片不存在，请重新选择")
                    bitmap = if (degree == 0) {
                        bitmap
                    } else {
                        // Rotates about the bitmap centre; when the degree is 0 the decoded bitmap
                        // is used as it is.
                        ImageUtils.rotate(bitmap, degree, bitmap.width / 2f, bitmap.height / 2f)
                    }
                    bitmap ?: throw Exception("图片不存在，请重新选择")
                    val file = File(fileDir, System.currentTimeMillis().toString() + "_" + result.size + "album.jpg")
                    // The copy is saved as JPEG in fileDir, named from the current time in
                    // milliseconds and its position in the batch.
                    ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)
                    // The output list keeps input order with one saved path per input, so
                    // result.size is also the index used in the next file name.
                    result.add(file.absolutePath)
                }
                result
            }
            .compose(RxSchedulers.Companion.request(view!!.getContext()))
            .subscribeWith(object : BaseObsrver2<ArrayList<String>>(view!!) {
                override fun onSuccess(t: ArrayList<String>?) {
                    view?.showImageUrls(t!!)
                }

            })
            .also { addDisposable(it) }
    }

}
