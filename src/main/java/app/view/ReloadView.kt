/*
 * View contract with a single showReload signal that takes no data.
 */
package app.view

import com.garvivex.common.base.IBaseView

interface ReloadView:IBaseView {
    fun showReload()
}
