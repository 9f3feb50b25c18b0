/*
 * Download callback for the print preview. Failure hides the loading indicator and shows a failure
 * toast. Success hides it and then either updates the preview path while printing, or shares the
 * file through the system share sheet. Both callbacks return early once the activity is finishing
 * or destroyed, so they never touch the UI of a closing activity.
 */
package com.garvivex.learneasy.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.garvivex.learneasy.utils.DownloadUtils
import java.io.File
import share.FileProviderHelper
import share.ShareIntentBuilder

class PreviewFileDownloadCallback(private val activity: PrintPreviewActivity, private val refreshQuery: Boolean) : DownloadUtils.DownloadCallback {
    override fun onProgress(progress: Int) {
    }

    override fun onFailure(e: Exception?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.dismissLoading()
        ToastUtils.showShort("文件下载失败")
    }

    override fun onSuccess(filePath: String?) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.dismissLoading()
        if (activity.isPrinting()) {
            // In printing mode, the activity's file path becomes the preview path instead of being
            // shared.
            activity.runPreviewPathUpdate(activity.getFilePath()!!)
        } else {
            ShareIntentBuilder.ShareIntentBuilderSetup(activity)
                .setContentType("*/*")
                .setShareFileUri(FileProviderHelper.getFileUri(activity, "*/*", File(activity.getFilePath())))
                .setTitle("share")
                .build().shareBySystem()
            // The query runs again after sharing only when the callback was built with
            // refreshQuery set to true.
            if (refreshQuery) {
                activity.runQueryRefresh()
            }
        }
    }
}
