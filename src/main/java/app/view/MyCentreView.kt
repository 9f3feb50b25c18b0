/*
 * Single-callback view contract that receives a MyCentreEntity for display.
 */
package app.view

import com.garvivex.common.base.IBaseView
import com.garvivex.learneasy.entity.MyCentreEntity

interface MyCentreView:IBaseView {
    fun showCentre(myCentreEntity: MyCentreEntity)
}
