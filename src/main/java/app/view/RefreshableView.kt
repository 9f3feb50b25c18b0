/*
 * View contract offering separate showError and showRetry signals.
 */
package app.view

import com.garvivex.common.base.IBaseView

interface RefreshableView:IBaseView {
    fun showError()

    fun showRetry()
}
