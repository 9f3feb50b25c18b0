/*
 * Callback interface through which an AiDetailEntity is handed to a screen for display.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.AiDetailEntity

interface AiDetailView:IBaseView {
    /**
     * 显示AI详情信息
     */
    fun showAiDetail(entity: AiDetailEntity)
}
