/*
 * View contract receiving a print entity, a file key string, and a nullable query result paired
 * with the file key it belongs to.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.PrintEntity
import com.garvivex.learneasy.entity.QueryFinishEntity

interface PrintFileView:IBaseView {
    /**
     * 显示打印内容
     */
    fun showPrintEntity(entity: PrintEntity)

    /**
     * 显示打印数据
     */
    fun showPrintFileKey(fileKey:String)

    /**
     * 显示打印结果
     */
    fun showPrintQueried(queryFinishEntity: QueryFinishEntity?, fileKey: String)
}
