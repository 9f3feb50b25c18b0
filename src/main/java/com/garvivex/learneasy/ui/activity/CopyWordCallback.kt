/*
 * Dialog callback whose cancel action copies the activity's pdfUrl to the clipboard and shows a
 * toast telling the user to paste it into a browser; confirm does nothing.
 */
package com.garvivex.learneasy.ui.activity

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import app.dialog.DialogCallback

class CopyWordCallback(private val activity: ZiCiPrintPreviewActivity) : DialogCallback {
    override fun onConfirm() {
    }

    override fun onCancel() {
        ClipboardUtils.copyText(activity.pdfUrl)
        ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
    }
}
