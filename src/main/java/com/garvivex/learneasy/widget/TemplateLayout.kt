/*
 * Shows one print template as a card with an image and a name, and shows whether it is selected.
 * setData binds a PrintTemplateConfig, and setState later flips its selected flag. Both choose the
 * image by templateId: ids 1 and 2 use bundled images, and any other id loads the config's image
 * sources with Glide. Both then call updateCardStyle, whose border, fill and text color come from
 * selectedColor, set by applyColorFlag at any time. The config object is kept and changed in
 * place, so its owner sees the new selected value.
 */
package com.garvivex.learneasy.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garvivex.learneasy.R
import com.garvivex.learneasy.entity.PrintTemplateConfig

/**
 * 打印模板布局
 *
 * 选中态保存在 [mPrintTemplateConfig].selected 中。
 */
class TemplateLayout : LinearLayout {

    /** 模板数据。 */
    var mPrintTemplateConfig: PrintTemplateConfig? = null

    /**
     * 边框/文字颜色，null = 未设置。
     */
    private var selectedColor: Int? = null

    /** null = default; true = orange (#F5883A); false = blue (#2F80ED) */
    fun applyColorFlag(isMemoryToast: Boolean?) {
        // Maps the three-state flag to an accent color; null means no accent, so the card is drawn
        // plain.
        selectedColor = when {
            isMemoryToast == null -> null
            isMemoryToast -> Color.parseColor("#F5883A")
            else -> Color.parseColor("#2F80ED")
        }
        // Redraws at once with the current selection. Before setData has run, the config is null
        // and the card is drawn as unselected.
        updateCardStyle(mPrintTemplateConfig?.selected == true)
    }

    constructor(context: Context?) : super(context) {
        initView(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    // ---------------------------------------------------------------- 初始化

    fun initView(context: Context?, attrs: AttributeSet?) {
        // Inflates the card layout into this view; every findViewById lookup below depends on it.
        View.inflate(context, R.layout.item_template, this)
    }

    // ---------------------------------------------------------------- 选中态渲染

    /**
     * 更新 FrameLayout 卡片背景与文字颜色；未设置颜色时清除背景。
     */
    fun updateCardStyle(isCheck: Boolean) {
        // Without an accent color the card does not show selection: the background is removed and
        // the text is dark gray whatever isCheck is. Only the image still differs.
        val color = selectedColor ?: run {
            findViewById<FrameLayout>(R.id.flTemplateCard).background = null
            findViewById<TextView>(R.id.tvTemplate)
                .setTextColor(Color.parseColor("#333333"))
            return
        }
        // Converts a 1.5 dp stroke to pixels, rounded to the nearest whole number. At density 2
        // this is 3.5, truncated to 3; at density 3 it is 5.0, giving 5.
        val strokePx = (1.5f * resources.displayMetrics.density + 0.5f).toInt()
        findViewById<FrameLayout>(R.id.flTemplateCard).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 8f * resources.displayMetrics.density
                // A selected card is filled with the accent's RGB at alpha 0x0F, about 6 percent.
                // For the blue accent, 0xFF2F80ED becomes 0x0F2F80ED. Unselected cards get a light
                // gray fill.
                setColor(if (isCheck) (color and 0x00FFFFFF) or (0x0F shl 24) else Color.parseColor("#F7F8FA"))
                setStroke(strokePx, if (isCheck) color else Color.TRANSPARENT)
            }
        }
        findViewById<TextView>(R.id.tvTemplate)
            .setTextColor(if (isCheck) color else Color.parseColor("#333333"))
    }

    // ---------------------------------------------------------------- 数据绑定

    fun setData(printTemplateConfig: PrintTemplateConfig) {
        // Kept so that setState and applyColorFlag can redraw later without being passed the
        // config again.
        mPrintTemplateConfig = printTemplateConfig

        // Ids 1 and 2 map to bundled images and string resources. Any other id takes its name and
        // image sources from the config.
        when (printTemplateConfig.templateId) {
            1 -> {
                if (printTemplateConfig.selected) {
                    findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_one_selected)
                } else findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_one_unselected)
                findViewById<TextView>(R.id.tvTemplate).text = context.getString(R.string.print_template_one)
            }
            2 -> {
                if (printTemplateConfig.selected) {
                    findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_two_selected)
                } else findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_two_unselected)
                findViewById<TextView>(R.id.tvTemplate).text = context.getString(R.string.print_template_two)
            }
            else -> {
                if (printTemplateConfig.selected) {
                    Glide.with(getContext()).load(printTemplateConfig.templateImgSelected)
                        .into(findViewById<ImageView>(R.id.ivTemplate))
                } else Glide.with(getContext()).load(printTemplateConfig.templateImgUnSelected)
                    .into(findViewById<ImageView>(R.id.ivTemplate))
                findViewById<TextView>(R.id.tvTemplate).text = printTemplateConfig.templateName
            }
        }

        // Card styling follows the config's own selected flag, so a config that arrives already
        // selected is drawn selected.
        updateCardStyle(printTemplateConfig.selected)
    }

    // ---------------------------------------------------------------- 用户交互

    /**
     * 更新选中态。
     */
    fun setState(isCheck: Boolean) {
        // Does nothing until setData has supplied a config. Otherwise the flag is written into
        // that shared config before the redraw.
        val config = mPrintTemplateConfig ?: return
        config.selected = isCheck

        when (mPrintTemplateConfig?.templateId) {
            1 -> {
                if (isCheck) {
                    findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_one_selected)
                } else findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_one_unselected)
                findViewById<TextView>(R.id.tvTemplate).text = context.getString(R.string.print_template_one)
            }
            2 -> {
                if (isCheck) {
                    findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_two_selected)
                } else findViewById<ImageView>(R.id.ivTemplate).setImageResource(R.mipmap.iv_src_two_unselected)
                findViewById<TextView>(R.id.tvTemplate).text = context.getString(R.string.print_template_two)
            }
            else -> {
                // For ids other than 1 and 2, Glide loads the image source for the new state into
                // the same ImageView, replacing the previous image.
                if (isCheck) {
                    Glide.with(getContext())
                        .load(mPrintTemplateConfig!!.templateImgSelected)
                        .into(findViewById<ImageView>(R.id.ivTemplate))
                } else Glide.with(getContext())
                    .load(mPrintTemplateConfig!!.templateImgUnSelected)
                    .into(findViewById<ImageView>(R.id.ivTemplate))
                findViewById<TextView>(R.id.tvTemplate).text = mPrintTemplateConfig!!.templateName
            }
        }

        updateCardStyle(isCheck)
    }

}
