/*
 * Declares the two callbacks for a dialog's confirm and cancel actions.
 */
package app.dialog

interface DialogCallback {
    /**
     * 确定
     */
    fun onConfirm()

    /**
     * 取消
     */
    fun onCancel()
}
