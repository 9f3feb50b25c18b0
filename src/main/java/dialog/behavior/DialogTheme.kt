package dialog.behavior

import android.content.Context
import androidx.annotation.CheckResult
import androidx.annotation.StyleRes
import util.DialogUtil

@CheckResult
@StyleRes fun getDialogThemeRes(
  context: Context,
  dialogBehavior: DialogBehavior
): Int {
  // isDarkTheme means dark primary text, which implies a light background, so its negation is
  // passed as isDark.
  return dialogBehavior.getThemeRes(!context.isDarkTheme())
}

/** @return True if the primary text color resolved from this context is a dark color. */
@CheckResult fun Context.isDarkTheme(): Boolean {
  return with(DialogUtil) {
    resolveColor(this@isDarkTheme, attr = android.R.attr.textColorPrimary).isColorDark()
  }
}
