/*
 * Declares the hooks a MaterialDialog calls to choose its theme, build and cast its root view,
 * paint its background, bound its window size, and react before show, on show and on dismiss.
 * DefaultBehavior is the implementation shown here.
 */
package dialog.behavior

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.StyleRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.main.DialogLayout

/**
 * A contract that allows customization of the default [MaterialDialog] behavior.
 */
interface DialogBehavior {

  @StyleRes fun getThemeRes(isDark: Boolean): Int

  fun createView(
    creatingContext: Context,
    dialogWindow: Window,
    layoutInflater: LayoutInflater,
    dialog: MaterialDialog
  ): ViewGroup

  fun toDialogLayout(root: ViewGroup): DialogLayout

  fun onPreShow(dialog: MaterialDialog)

  fun onDismiss(): Boolean

  fun applyBackground(
    view: DialogLayout,
    @ColorInt color: Int,
    cornerRadius: Float
  )

  /**
   * In DefaultBehavior, a null maxWidth means "use the default max-width dimension" and 0 means
   * "skip sizing entirely".
   */
  fun updateMaxBounds(
    context: Context,
    window: Window,
    view: DialogLayout,
    @Px maxWidth: Int?
  )

  fun onShow(dialog: MaterialDialog)
}
