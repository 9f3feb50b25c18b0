/*
 * Supplies HomeAdapter instances bound to the item_home_view_old row layout, building a fresh
 * adapter on each invoke.
 */
package com.garvivex.learneasy.ui.fragment

import com.garvivex.learneasy.R
import com.garvivex.learneasy.ui.adapter.HomeAdapter

/** Creates a new [HomeAdapter]. */
internal object HomeAdapterProvider : () -> HomeAdapter {
    override fun invoke(): HomeAdapter {
        return HomeAdapter(R.layout.item_home_view_old)
    }
}
