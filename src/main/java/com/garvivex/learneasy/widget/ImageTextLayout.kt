/*
 * Puts an icon and a text label into this RelativeLayout. It reads the icon resource and the label
 * text from the MineView XML attributes during construction. It holds both values until
 * onFinishInflate applies them to the inflated child views.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.garvivex.learneasy.R

class ImageTextLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {
    private var imageResId = 0
    private var textView: TextView
    private var imageView: ImageView

    private var content: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_view, this, true)
        textView = findViewById(R.id.tv_centent)
        imageView = findViewById(R.id.iv_left)

        // A missing attribute leaves the image id at 0 and the text null. The TypedArray is
        // recycled as soon as both values are read.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.MineView)
        a.apply {
            imageResId = getResourceId(R.styleable.MineView_Mine_src, 0)
            content = getString(R.styleable.MineView_Mine_centent)
            recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView.text = content
        imageView.setImageResource(imageResId)
    }
}
