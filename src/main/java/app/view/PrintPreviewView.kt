/*
 * Declares what a print preview screen must handle: the print file and its key, a nullable query
 * result for that key, print configuration that is loaded, saved or updated, the compat result,
 * and direct-print tips and save results. Separate calls hide a view by its Int id, hide loading,
 * dismiss the print dialog and report cancellation.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrinterDirectPrintTipsEntity
import com.garvivex.learneasy.entity.QueryCompatModel
import com.garvivex.learneasy.entity.QueryFinishEntity
import com.garvivex.learneasy.entity.SavePrinterDirectPrintEntity

interface PrintPreviewView : IBaseView {
    /**
     * 展示打印的LCD文件信息
     */
    fun showPrintFile(printEntity: PrintEntity)

    /**
     * 展示文件信息
     */
    fun showFileKey(fileKey: String)

    /**
     * 隐藏View
     */
    fun hideView(viewId: Int)

    /**
     * 显示文件查询
     */
    fun showFileQueried(queryFinishEntity: QueryFinishEntity?, fileKey: String)

    /**
     * Closes the print dialog.
     */
    fun dismissPrintDialog()

    /**
     * 设置打印配置
     */
    fun showPrintConfigSaved(printConfigEntity: PrintConfigEntity)

    /**
     * 隐藏展示Loading
     */
    fun hidePrintLoading()

    /**
     * 显示打印任务结果
     */
    fun showCompatResult(t: QueryCompatModel)

    /**
     * 显示打印配置
     */
    fun showPrintConfigLoaded(printConfigEntity: PrintConfigEntity)

    /**
     * 显示打印配置更新
     */
    fun showPrintConfigUpdated(printConfigEntity: PrintConfigEntity)

    /**
     * 显示直接打印提示对话框
     */
    fun showDirectPrintTips(t: PrinterDirectPrintTipsEntity)

    /**
     * 显示设置直接打印结果
     */
    fun showDirectPrintSaved(t: SavePrinterDirectPrintEntity)

    /**
     * Signals that printing was cancelled.
     */
    fun showPrintCancelled()
}
