/*
 * Presenter contract over PrintPreviewView for saving print settings; the last two nullable flags
 * default to null, so callers may pass only printTag and printAnswer.
 */
package app.view

import com.garvivex.common.base.IPresenter

interface PrintConfigPresenter : IPresenter<PrintPreviewView> {
    fun getSavePrintConfig(
        printTag: Boolean?,
        printAnswer: Boolean?,
        printTenWordEnglish: Boolean? = null,
        printTenWordChinese: Boolean? = null
    )
}
