/*
 * Keeps optional minimum and maximum dates for a date picker and answers whether a given day falls
 * inside them. Setters store a SimpleDate and then validate, so min must stay strictly before max
 * once both are set. Queries treat a missing bound as no limit. Two further helpers choose tube
 * drawables for the edges of a range.
 */
package datepicker

import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange

import com.afollestad.date.R

import calendar.endOfDay
import calendar.startOfDay
import calendar.weekEnd
import calendar.weekStart
import date.SimpleDate
import date.fromCalendar

import java.util.Calendar

internal class DateRangeLimiter {
  private var minDate: SimpleDate? = null
  private var maxDate: SimpleDate? = null

  @CheckResult fun getMinDate(): Calendar? {
    return minDate?.toCalendar()
  }

  fun setMinDate(
    @IntRange(from = 1) year: Int,
    month: Int,
    @IntRange(from = 1, to = 31) day: Int
  ) {
    // SimpleDate takes month, day, year, not the year-first order of this method's parameters.
    minDate = SimpleDate(month, day, year)
    validateRange()
  }

  fun setMinDate(date: Calendar) {
    minDate = date.fromCalendar()
    validateRange()
  }

  @CheckResult fun getMaxDate(): Calendar? {
    return maxDate?.toCalendar()
  }

  fun setMaxDate(
    @IntRange(from = 1) year: Int,
    month: Int,
    @IntRange(from = 1, to = 31) day: Int
  ) {
    maxDate = SimpleDate(month, day, year)
    validateRange()
  }

  fun setMaxDate(date: Calendar) {
    maxDate = date.fromCalendar()
    validateRange()
  }

  @CheckResult internal fun isOnOrAfterMin(from: Calendar): Boolean {
    return if (minDate == null) {
      true
    } else {
      // Normalises to the start of the day before converting, mirroring the end-of-day step in
      // isOnOrBeforeMax.
      !isBeforeMin(from.startOfDay().fromCalendar())
    }
  }

  @CheckResult internal fun isBeforeMin(date: SimpleDate?): Boolean {
    return if (date == null || minDate == null) {
      false
    } else {
      date < minDate!!
    }
  }

  @CheckResult internal fun isOnOrBeforeMax(from: Calendar): Boolean {
    return if (maxDate == null) {
      true
    } else {
      !isAfterMax(from.endOfDay().fromCalendar())
    }
  }

  @CheckResult internal fun isAfterMax(date: SimpleDate?): Boolean {
    return if (date == null || maxDate == null) {
      false
    } else {
      date > maxDate!!
    }
  }

  @CheckResult @DrawableRes
  internal fun getStartTubeDrawable(date: SimpleDate): Int {
    val day = date.toCalendar()
    val singleWeek = day.weekStart() == day.weekEnd()
    // Cases are tried in order and the first match wins. Reaching the second test with no max date
    // set throws on maxDate!!.
    return if (date.month() == 1) {
      R.drawable.ic_tube_start
    } else if (date.month() == maxDate!!.month() + 1 && date.day() == maxDate!!.day() &&
      date.year() == maxDate!!.year()
    ) {
      R.drawable.ic_tube_start
    } else if (singleWeek) {
      R.drawable.ic_tube_end
    } else {
      R.drawable.ic_tube_middle
    }
  }

  @CheckResult @DrawableRes
  internal fun getEndTubeDrawable(date: SimpleDate): Int {
    val day = date.toCalendar()
    // Unlike the start variant, the single-week check comes first here. Reaching the third test
    // without a min date throws on minDate!!.
    return if (day.weekStart() == day.weekEnd()) {
      R.drawable.ic_tube_end
    } else if (date.month() == 1) {
      R.drawable.ic_tube_start
    } else if (date.month() == minDate!!.month() - 1 && date.day() == minDate!!.day() &&
      date.year() == minDate!!.year()
    ) {
      R.drawable.ic_tube_end
    } else {
      R.drawable.ic_tube_middle
    }
  }

  @Throws(IllegalStateException::class)
  private fun validateRange() {
    // Equal bounds are rejected too: setting min and max to the same day throws.
    if (minDate != null && maxDate != null && minDate!! >= maxDate!!) {
      throw IllegalStateException("Min date must be less than max date.")
    }
  }
}
