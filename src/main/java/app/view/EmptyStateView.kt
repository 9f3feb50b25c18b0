/*
 * View contract with one callback, showEmpty, that takes no data.
 */
package app.view

import com.garvivex.common.base.IBaseView

interface EmptyStateView : IBaseView {
    fun showEmpty()
}
