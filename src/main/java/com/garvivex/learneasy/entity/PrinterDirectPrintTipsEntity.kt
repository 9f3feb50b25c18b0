/*
 * Holds an integer print setting status, plus a nullable printer name and two nullable texts.
 */
package com.garvivex.learneasy.entity

data class PrinterDirectPrintTipsEntity(val printSettingStatus:Int,val printerName:String?,val printSettingText:String?,val printSettingSubText:String?)
