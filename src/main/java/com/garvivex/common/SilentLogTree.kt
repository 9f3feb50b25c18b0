package com.garvivex.common

import j7.a_2
import j7.h_2

class SilentLogTree: a_2 {
    constructor(logConfig: h_2):super(logConfig)
    /**
     * Returns false for every priority and tag, whatever the config says.
     */
    override fun b(priority: Int, tag: String?): Boolean {
        return false
    }


}
