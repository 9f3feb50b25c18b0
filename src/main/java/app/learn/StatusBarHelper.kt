package app.learn

import android.app.Activity
import android.graphics.Color
import android.webkit.WebView

/**
 * Keeps the status bar in step with the page in webView: the page's theme-color meta when it has
 * one, otherwise defaultStatusBarColor. onColor receives each colour applied, so the host can
 * paint the area around the page the same.
 */
class StatusBarHelper(
    private val activity: Activity,
    private val webView: WebView,
    private val defaultStatusBarColor: Int,
    private val onColor: (Int) -> Unit
) {
    fun refresh() {
        apply(defaultStatusBarColor)
        webView.evaluateJavascript(THEME_COLOR_JS) { result ->
            // The result is a JSON string literal, or "null" when the page declares no colour.
            val value = result?.trim('"')
            if (value.isNullOrEmpty() || value == "null") return@evaluateJavascript
            val color = try {
                Color.parseColor(value)
            } catch (e: IllegalArgumentException) {
                return@evaluateJavascript
            }
            apply(color)
        }
    }

    private fun apply(color: Int) {
        if (activity.isFinishing) return
        activity.window.statusBarColor = color
        onColor(color)
    }

    private companion object {
        const val THEME_COLOR_JS =
            "(function(){var m=document.querySelector('meta[name=theme-color]');return m?m.content:null;})()"
    }
}
