/*
 * Share download callback. Failure hides the loading indicator and shows a failure toast. Success
 * hides it, shares the file at the activity's download path through the system share sheet and
 * records a tracking event. Both callbacks do nothing once the activity is finishing or destroyed.
 */
package com.garvivex.learneasy.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.garvivex.common.utils.TrackEventUtil
import com.garvivex.learneasy.utils.DownloadUtils
import java.io.File
import share.FileProviderHelper
import share.ShareIntentBuilder

class ShareDownloadCallback(private val activity: PrintPreviewActivity) : DownloadUtils.DownloadCallback {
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
        ShareIntentBuilder.ShareIntentBuilderSetup(activity)
            .setContentType("*/*")
            .setShareFileUri(FileProviderHelper.getFileUri(activity, "*/*", File(activity.getDownloadPath())))
            .setTitle("share")
            .build().shareBySystem()
        TrackEventUtil.onTrack(activity, "print_word_vip")
    }
}
