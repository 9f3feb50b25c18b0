/*
 * Gives the date picker a short vibration on selection. It is gated by a styled attribute read
 * once at construction and by the VIBRATE permission, which is checked anew on every call.
 */
package datepicker

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Vibrator

import androidx.core.content.ContextCompat

import com.afollestad.date.R

@SuppressLint("MissingPermission")
internal class VibrationHelper(
  private val context: Context,
  typedArray: TypedArray
) {
  private val vibrator: Vibrator =
    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
  val vibrateEnabled: Boolean =
    typedArray.getBoolean(R.styleable.DatePicker_date_picker_selection_vibrates, true)

  val hasVibratePermission: Boolean
    get() {
      return ContextCompat.checkSelfPermission(
          context,
          Manifest.permission.VIBRATE
      ) ==
          PackageManager.PERMISSION_GRANTED
    }

  fun vibrate() {
    // Both conditions must hold, otherwise the call does nothing. 15 is the duration in
    // milliseconds.
    if (vibrateEnabled && hasVibratePermission) {
      vibrator.vibrate(15)
    }
  }
}
