package app.ui

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvivex.learneasy.R

/**
 * View factories for the screens that build their views in code (the basic-member home and its
 * bottom sheets). Sizes given as Int are dp unless the name says px; text sizes are sp.
 */
object ViewStyleHelper {
    // One colour per subject, so a subject keeps its colour wherever its tag appears. Unknown
    // names share the last colour.
    private val subjectColors = linkedMapOf(
        "语文" to 0xFFFF8A4C.toInt(),
        "数学" to 0xFF3982FF.toInt(),
        "英语" to 0xFF8A6CFF.toInt(),
        "物理" to 0xFF19B9C7.toInt(),
        "化学" to 0xFF2EBD85.toInt(),
        "生物" to 0xFF56B94A.toInt(),
        "历史" to 0xFFC98A3D.toInt(),
        "地理" to 0xFF3AA7E8.toInt(),
        "政治" to 0xFFE85D75.toInt(),
        "科学" to 0xFF22A6A0.toInt()
    )
    private const val OTHER_COLOR = 0xFF7E8BA3.toInt()

    fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** MATCH_PARENT wide, WRAP_CONTENT high. */
    fun createLayoutParams(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

    fun createTextView(context: Context, text: String, sizeSp: Float, color: Int, bold: Boolean = false): TextView =
        TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            setTextColor(color)
            includeFontPadding = false
            if (bold) typeface = Typeface.DEFAULT_BOLD
        }

    /** A centred bold label on a rounded square, e.g. the first character of a subject. */
    fun createTagView(context: Context, text: String, sizeSp: Float, textColor: Int, bgColor: Int, radiusDp: Int): View =
        createTextView(context, text, sizeSp, textColor, true).apply {
            gravity = Gravity.CENTER
            background = createRoundedBackground(bgColor, dpToPx(context, radiusDp))
        }

    fun createGradientBackground(
        startColor: Int,
        endColor: Int,
        radiusPx: Int,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    ): GradientDrawable = GradientDrawable(orientation, intArrayOf(startColor, endColor)).apply {
        cornerRadius = radiusPx.toFloat()
    }

    fun createRoundedBackground(color: Int, radiusPx: Int, strokePx: Int = 0, strokeColor: Int = Color.TRANSPARENT): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusPx.toFloat()
            if (strokePx > 0) setStroke(strokePx, strokeColor)
        }

    /** Rounded top corners only, for a sheet that sits on the bottom edge. */
    fun createTopRoundedBackground(color: Int, radiusPx: Int): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        val r = radiusPx.toFloat()
        cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
    }

    fun categoryColor(subjectName: String): Int =
        subjectColors.entries.firstOrNull { subjectName.contains(it.key) }?.value ?: OTHER_COLOR

    /** The light card shadow used on the home cards. */
    fun elevationDp(view: View) {
        view.elevation = dpToPx(view.context, 2).toFloat()
    }

    /** Undoes a system font scale above 1, so fixed-size badges keep their text inside. */
    fun normalizeTextSize(sp: Float): Float =
        sp / Resources.getSystem().configuration.fontScale.coerceAtLeast(1f)

    /** The grey drag handle at the top of a bottom sheet. */
    fun createDivider(context: Context): View = View(context).apply {
        background = createRoundedBackground(0xFFE1E5EC.toInt(), dpToPx(context, 2))
        layoutParams = LinearLayout.LayoutParams(dpToPx(context, 36), dpToPx(context, 4)).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    /** A full-width dialog anchored at the bottom, showing content. */
    fun createSheetDialog(context: Context, content: View): Dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(content)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun createCloseButton(context: Context, onClick: () -> Unit): ImageView = ImageView(context).apply {
        setImageResource(R.mipmap.ic_src_dialog_close)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        val pad = dpToPx(context, 7)
        setPadding(pad, pad, pad, pad)
        background = createRoundedBackground(0xFFF3F5F8.toInt(), dpToPx(context, 15))
        setOnClickListener { onClick() }
    }
}
