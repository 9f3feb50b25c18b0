/*
 * Shows a remote image under a loading overlay, with an edit label. showLoading clears the image
 * and shows the overlay. loadImage then starts a Glide request into the ImageView, and either a
 * success or a failure hides the overlay. setNum labels the view with its 1-based position out of
 * a total. It also wires the label's debounced click to pass the 0-based index and the current
 * bitmap to the listener stored by setOnEditClickListener.
 */
package com.garvivex.learneasy.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garvivex.learneasy.R
import com.garvivex.learneasy.utils.setDebounceClickListener

class RlImageLoadingView : RelativeLayout {
    private lateinit var mImageView: ImageView
    private lateinit var mProgressBar: RelativeLayout
    private lateinit var imageContainer: ViewGroup
    private lateinit var mTvEdit: TextView
    private var editListener: OnEditClickListener? = null

    /**
     * 1-based position from the last setNum call; it stays 0 until setNum is called.
     */
    var mIndex: Int = 0

    constructor(context: Context?) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        initViews(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context?, attributeSet: AttributeSet?) {
        View.inflate(context, R.layout.view_imageview_loading, this)
        mImageView = findViewById(R.id.imageView)
        mProgressBar = findViewById(R.id.rlProgressBar)
        imageContainer = findViewById(R.id.rlImageView)
        mTvEdit = findViewById(R.id.tvEdit)
    }

    fun loadImage(url: String?) {
        // A null or blank URL returns without touching the overlay, so a spinner shown by
        // showLoading stays visible.
        if (url.isNullOrBlank()) return

        // 页面已关闭时不加载
        val context = context
        // Skips the request when the hosting Activity is already finishing or destroyed.
        if (context is Activity) {
            if (context.isFinishing) return
            if (context.isDestroyed) return
        }

        Glide.with(this)
            .load(url)
            .override(Int.MIN_VALUE)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    mProgressBar.visibility = GONE
                    // Returning false lets Glide go on to set the error drawable or the loaded
                    // drawable into the ImageView.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    mProgressBar.visibility = GONE
                    return false
                }
            })
            .into(mImageView)


    }

    fun showLoading() {
        mImageView.setImageDrawable(null)
        mProgressBar.visibility = VISIBLE
    }

    fun setNum(index: Int, total: Int) {
        this.mIndex = index
        mTvEdit.text = "编辑$index/$total"
        mTvEdit.setDebounceClickListener({
            // Uses the index from this call, minus 1 to make it 0-based. For example, setNum(3, 5)
            // reports index 2. The bitmap is null whenever the current drawable is not a
            // BitmapDrawable, such as after showLoading or a failed load.
            editListener?.onEdit(index - 1, (mImageView.drawable as? BitmapDrawable)?.bitmap)
        })
    }

    fun setOnEditClickListener(onEditClickListener: OnEditClickListener) {
        editListener = onEditClickListener
    }


    interface OnEditClickListener {
        fun onEdit(index: Int, bitmap: Bitmap?)
    }
}
