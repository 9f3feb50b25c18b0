/*
 * Pairs two independent Boolean flags, saveResult and directPrint; neither value constrains the
 * other.
 */
package com.garvivex.learneasy.entity

data  class SavePrinterDirectPrintEntity(
    val saveResult: Boolean,
    val directPrint: Boolean
)
