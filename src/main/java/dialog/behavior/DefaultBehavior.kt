/*
 * Supplies the standard dialog behavior: it inflates the base dialog layout and casts it to
 * DialogLayout, picks a light or dark style, and paints a rounded, colored background. It also
 * moves initial focus to an action button before show, and sizes the window from dimension
 * resources and the current window size. It keeps no state of its own, so one instance serves
 * every dialog. The dialog drives the order: createView and toDialogLayout first, then
 * applyBackground and updateMaxBounds, with onPreShow and onShow around display.
 */
package dialog.behavior

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.dialog2.getActionButton
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.internal.main.DialogLayout
import util.DialogUtil
import util.isVisible

internal object DefaultBehavior : DialogBehavior {


  @SuppressLint("InflateParams")
  override fun createView(
    creatingContext: Context,
    dialogWindow: Window,
    layoutInflater: LayoutInflater,
    dialog: MaterialDialog
  ): ViewGroup {
    // Inflating with a null parent and attachToRoot false gives a detached root, which is why the
    // InflateParams lint warning is suppressed; the cast assumes the layout's root is a ViewGroup.
    return layoutInflater.inflate(R.layout.md_dialog_base, null, false) as ViewGroup
  }

  override fun getThemeRes(isDark: Boolean) = if (isDark) R.style.MD_Dark else R.style.MD_Light

  /**
   * Unchecked cast: it throws ClassCastException if the root from createView is not a
   * DialogLayout.
   */
  override fun toDialogLayout(root: ViewGroup) = root as DialogLayout

  override fun onPreShow(dialog: MaterialDialog) {
    // Negative takes precedence: positive only gets focus when the negative button is not visible,
    // and when neither is visible, focus is left alone.
    val negativeButton = dialog.getActionButton(WhichButton.NEGATIVE)
    if (negativeButton.isVisible()) {
      // Posting queues the focus request on the view's message queue, so it runs after the current
      // layout and show work rather than during onPreShow.
      negativeButton.post { negativeButton.requestFocus() }
    } else {
      val positiveButton = dialog.getActionButton(WhichButton.POSITIVE)
      if (positiveButton.isVisible()) {
        positiveButton.post { positiveButton.requestFocus() }
      }
    }
  }

  override fun applyBackground(
    view: DialogLayout,
    color: Int,
    cornerRadius: Float
  ) {
    view.setCornerRadii(
      floatArrayOf(
        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
        0f, 0f, 0f, 0f
      )
    )
    // The drawable rounds all four corners by the same radius and fills them with the given color
    // int.
    view.background = GradientDrawable()
      .apply {
        this.cornerRadius = cornerRadius
        this.setColor(color)
      }
  }

  override fun onShow(dialog: MaterialDialog) = Unit
  /**
   * Returns false and performs no other work on dismiss.
   */
  override fun onDismiss() = false
  override fun updateMaxBounds(
    context: Context,
    window: Window,
    view: DialogLayout,
    maxWidth: Int?
  ) {
    // A maxWidth of exactly 0 skips all sizing, including the soft-input mode. A null maxWidth
    // continues and falls back to the max-width dimension below.
    if (maxWidth != null && maxWidth == 0) return
    // ADJUST_RESIZE lets the window shrink when the keyboard opens instead of being covered by it.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    window.windowManager?.let {
      val res = context.resources
      val (windowWidth, windowHeight) = DialogUtil.windowDimensions(it)
      // The height cap leaves the vertical margin at both top and bottom of the window.
      view.setMaxHeight(windowHeight - res.getDimensionPixelSize(R.dimen.md_dialog_vertical_margin) * 2)
      val lp = WindowManager.LayoutParams()
      lp.copyFrom(window.attributes)
      // The width is the smaller of the requested or default max width and the window width less
      // both horizontal margins. For example, with a 1080 px window, 32 px margins and no
      // maxWidth, the width is the smaller of the dimension value and 1016.
      lp.width = minOf(
        maxWidth ?: res.getDimensionPixelSize(R.dimen.md_dialog_max_width),
        windowWidth - res.getDimensionPixelSize(R.dimen.md_dialog_horizontal_margin) * 2
      )
      // Assigning the copied attributes back is what applies the new width; changing the copy
      // alone would have no effect.
      window.attributes = lp
    }
  }
}
