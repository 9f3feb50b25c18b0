/*
 * Dialog callback whose confirm does nothing and whose cancel copies the activity's file name to
 * the clipboard, then shows a short success toast.
 */
package com.garvivex.learneasy.ui.activity

import app.dialog.DialogCallback
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils

class CopyInfoListener(private val activity: PrintPreviewActivity) : DialogCallback {
    override fun onConfirm() {
    }

    override fun onCancel() {
        ClipboardUtils.copyText(activity.getFileName())
        ToastUtils.showShort("复制成功，请去浏览器粘贴打开使用")
    }
}
