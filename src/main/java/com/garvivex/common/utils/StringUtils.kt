package com.garvivex.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StringUtils {
    /** The current time as yyyyMMddHHmmss, for file names. */
    val dataTime: String
        get() = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
}
