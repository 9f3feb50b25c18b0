/*
 * Single-callback view contract that receives a TabEntity for display.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.TabEntity

interface TabView:IBaseView {
    /**
     * tab信息
     */
    fun showTab(tabEntity: TabEntity)
}
