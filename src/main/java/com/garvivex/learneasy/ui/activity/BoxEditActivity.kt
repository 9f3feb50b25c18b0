/*
 * Lets the user edit one Box over an ImageBoxEntity inside a RectView and returns the outcome to
 * the calling activity by result code. The caller must supply both objects as extras, and initData
 * builds the view from them. onClick ends the screen with code 1 and the edited box under "box",
 * or with code 2 and no data for a delete.
 */
package com.garvivex.learneasy.ui.activity

import android.content.Intent
import android.view.View
import com.garvivex.learneasy.R
import com.garvivex.learneasy.base.LnBaseActivity
import com.garvivex.learneasy.entity.Box
import com.garvivex.learneasy.entity.ImageBoxEntity
import com.garvivex.learneasy.utils.setDebounceClickListener
import com.garvivex.learneasy.widget.RectView
import kotlinx.android.synthetic.main.activity_box_edit.*

class BoxEditActivity : LnBaseActivity(), View.OnClickListener {

    private var rectView: RectView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_box_edit
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun initData() {
        super.initData()
        // The casts are to non-null types, so a missing "ImageBoxEntity" or "box" extra throws
        // here.
        rectView = RectView(
            this,
            intent.extras?.get("ImageBoxEntity") as ImageBoxEntity,
            intent.extras?.get("box") as Box
        )

        llContent.addView(rectView)
    }

    override fun initEvent() {
        super.initEvent()
        tvDone.setDebounceClickListener(this)
        tvDelete.setDebounceClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvDone -> {
                val box = rectView?.getBox()
                val intent = Intent()
                intent.putExtra("box", box)
                this.setResult(1, intent)
                this.finish()
            }
            R.id.tvDelete -> {
                this.setResult(2)
                this.finish()
            }
        }
    }

}
