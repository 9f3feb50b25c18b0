package app.learn

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView

/**
 * Rotates texts in a TextSwitcher, fading to the next one every 3 s. The changed listener gets the
 * index of the text now shown.
 */
class TextSwitcherHelper(private val switcher: TextSwitcher, texts: List<String>) {
    private val intervalMs = 3000L
    private val handler = Handler(Looper.getMainLooper())
    private var texts: List<String> = texts
    private var index = 0
    private var listener: ((Int) -> Unit)? = null

    private val next = object : Runnable {
        override fun run() {
            if (texts.size < 2) return
            index = (index + 1) % texts.size
            show()
            handler.postDelayed(this, intervalMs)
        }
    }

    init {
        // The layout may declare the switcher empty; it then needs a factory for its two views.
        if (switcher.childCount == 0) {
            switcher.setFactory {
                TextView(switcher.context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 13f
                    setTextColor(0xFF666666.toInt())
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                }
            }
        }
        switcher.inAnimation = AnimationUtils.loadAnimation(switcher.context, android.R.anim.fade_in)
        switcher.outAnimation = AnimationUtils.loadAnimation(switcher.context, android.R.anim.fade_out)
    }

    fun setOnChangedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /** Shows the first text at once, then rotates. */
    fun start() {
        handler.removeCallbacks(next)
        index = 0
        if (texts.isEmpty()) return
        switcher.setCurrentText(texts[0])
        listener?.invoke(0)
        handler.postDelayed(next, intervalMs)
    }

    fun cancel() {
        handler.removeCallbacks(next)
    }

    fun restart() = start()

    fun updateData(texts: List<String>) {
        this.texts = texts
        index = 0
    }

    private fun show() {
        switcher.setText(texts[index])
        listener?.invoke(index)
    }
}
