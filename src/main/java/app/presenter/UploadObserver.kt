/*
 * Completes an upload by writing the local file's path onto the server reply before handing it to
 * the presenter's view.
 */
package app.presenter

import app.view.UploadView
import com.garvivex.common.rx.scheduler.BaseObsrver
import com.garvivex.learneasy.entity.UploadEntity
import java.io.File

class UploadObserver(private val file: File, private val presenter: PaperPresenter2, baseView: UploadView) : BaseObsrver<UploadEntity>(baseView) {
    override fun onSuccess(info: UploadEntity?) {

        // Replaces any filePath the reply carried.
        info?.filePath = file.path
        presenter.view?.showUploadResult(info!!)
    }

}
