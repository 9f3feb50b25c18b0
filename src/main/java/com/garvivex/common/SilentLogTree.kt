/*
 * A Logger AndroidLogAdapter that keeps its format strategy but rejects every priority and tag, so
 * nothing is printed.
 */
package com.garvivex.common

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.PrettyFormatStrategy

class SilentLogTree: AndroidLogAdapter {
    constructor(logConfig: PrettyFormatStrategy):super(logConfig)
    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }


}
