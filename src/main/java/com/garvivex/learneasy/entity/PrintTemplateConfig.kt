package com.garvivex.learneasy.entity

/*
模板类型
* */
data class PrintTemplateConfig(
    val templateId:Int,
    val templateName:String,
    val templateImgSelected:String,
    val templateImgUnSelected:String,
    val tagConfigs:List<TagConfig>,
    var selected:Boolean,
    val supportPdf:Boolean,
    var supportWord:Boolean,
    val pageSizeType:String,
    val verticalPrint:Boolean,
    val selectPrinter:Boolean, //是否选择打印机
    val selectPrinterDesc:String, //选择打印机的说明
    val postUIProcess:PopupSus?, //系统弹出
    val printTimeLimit:Boolean  // 是否限制时间打印
)
