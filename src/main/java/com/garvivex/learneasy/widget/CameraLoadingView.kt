/*
 * Shows a camera capture result in three states over an inflated layout: idle with every child
 * hidden, loading with only the progress bar, and result with the image, count and arrow.
 * showLoading and showResult switch between the states. A click on rlView asks the
 * ClickInterceptor whether to drop back to idle through resetState. The interceptor is read at
 * click time, so it can be set after construction.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.garvivex.learneasy.R
import de.hdodenhof.circleimageview.CircleImageView

class CameraLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var itemClickListener: ClickInterceptor? = null

    init {
        initView(context, attrs)
    }

    /**
     * Matches the state right after inflation, except that rlView is also made non-clickable here.
     */
    fun resetState() {
        findViewById<RelativeLayout>(R.id.rlView).isClickable = false
        findViewById<CircleImageView>(R.id.cImage).visibility = GONE
        findViewById<TextView>(R.id.tvNum).visibility = GONE
        findViewById<ProgressBar>(R.id.progress).visibility = GONE
        findViewById<ImageView>(R.id.ivArrow).visibility = GONE
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.layout_camera_loading, this)
        val cImage = findViewById<CircleImageView>(R.id.cImage)
        cImage.visibility = GONE

        val tvNum = findViewById<TextView>(R.id.tvNum)
        tvNum.visibility = GONE

        val progress = findViewById<ProgressBar>(R.id.progress)
        progress.visibility = GONE

        val ivArrow = findViewById<ImageView>(R.id.ivArrow)
        ivArrow.visibility = GONE

        // Setting a click listener also makes rlView clickable, so it takes taps before the first
        // resetState or showLoading.
        findViewById<RelativeLayout>(R.id.rlView).setOnClickListener {
            // without a listener the click always resets the view
            if (itemClickListener?.intercept() ?: true) {
                resetState()
            }

        }
    }

    fun showLoading() {
        findViewById<RelativeLayout>(R.id.rlView).isClickable = false
        findViewById<CircleImageView>(R.id.cImage).visibility = GONE

        findViewById<TextView>(R.id.tvNum).visibility = GONE

        findViewById<ProgressBar>(R.id.progress).visibility = VISIBLE

        findViewById<ImageView>(R.id.ivArrow).visibility = GONE

    }

    fun performRootClick() {
        // performClick calls the listener directly, so this runs the intercept-and-reset path even
        // while rlView is not clickable.
        findViewById<RelativeLayout>(R.id.rlView).performClick()
    }

    fun getGuideTargetView(): View = findViewById<RelativeLayout>(R.id.rlView)

    fun showResult(bitmap: Bitmap?, num: Int) {
        // rlView accepts taps only in the result state.
        findViewById<RelativeLayout>(R.id.rlView).isClickable = true
        findViewById<CircleImageView>(R.id.cImage).visibility = VISIBLE

        findViewById<TextView>(R.id.tvNum).visibility = VISIBLE
        findViewById<TextView>(R.id.tvNum).text = num.toString()

        findViewById<ProgressBar>(R.id.progress).visibility = GONE

        findViewById<ImageView>(R.id.ivArrow).visibility = VISIBLE

        // A null bitmap keeps whatever image cImage showed before.
        if (bitmap != null) {
            findViewById<CircleImageView>(R.id.cImage).setImageBitmap(bitmap)
        }
    }

    fun setOnItemClickListener(itemClickListener: ClickInterceptor) {
        this.itemClickListener = itemClickListener
    }

    interface ClickInterceptor {
        fun intercept(): Boolean
    }

}
