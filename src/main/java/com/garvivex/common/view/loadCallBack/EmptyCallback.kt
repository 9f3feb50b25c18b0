/*
 * Supplies the LoadSir callback whose view is inflated from R.layout.layout_empty.
 */
package com.garvivex.common.view.loadCallBack

import com.garvivex.common.R
import com.kingja.loadsir.callback.Callback

class EmptyCallback : Callback() {

    override fun onCreateView(): Int = R.layout.layout_empty

}
