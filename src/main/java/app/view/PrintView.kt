/*
 * View contract for the print flow, receiving the print entity, the print configuration, a
 * print-started signal, a nullable query-finished result and the V2 print entity; it holds no
 * state of its own.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.PrintConfigEntity
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.PrintV2Entity
import com.garvivex.learneasy.entity.QueryFinishEntity

interface PrintView:IBaseView {
    /**
     * 打印数据分页显示
     */
    fun showPrintResult(printEntity: PrintEntity)

    /**
     * 显示打印配置结果
     */
    fun showPrintConfig(printConfigEntity: PrintConfigEntity)

    /**
     * 打印中
     */
    fun showPrintStarted()

    /**
     * 显示黑板报错显示打印完成
     */
    fun showQueryFinished(queryFinishEntity: QueryFinishEntity?)


    /**
     * V2版本显示打印页码
     */

    fun showPrintV2(t: PrintV2Entity)
}
