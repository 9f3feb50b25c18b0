/*
 * Immutable data holder combining a finish flag, pdf, word and preview URLs and a nullable
 * PopupSus; the trailing optional fields default to null, so callers may omit them.
 */
package com.garvivex.learneasy.entity

/**
 * As a data class, its equality, hashCode and copy cover every constructor field, so a null
 * Boolean flag compares unequal to false.
 */
data class QueryFinishEntity(
    /** 弹窗配置 */
    val postUIProcess: PopupSus?,
    val finish: Boolean,
    val pdfUrl: String,
    val wordUrl: String,
    val previewUrl: String,
    /** 打印优化提示文案 */
    val printOptimizeMessage: String? = null,
    /** 会员专享的打印优化提示文案 */
    val vipPrintOptimizeTip: String? = null,
    /** 是否需要展示记忆测纠悬浮窗 */
    val needMemoryToastOffsetCalibration: Boolean? = null,
    /** 记忆测纠 pdf 链接 */
    val memoryToastCalibrationPdfUrl: String? = null,
    /** 记忆测纠窗口引导图 URL */
    val memoryToastOffsetGuideImageUrl: String? = null,
    /** 是否已有打印机配置；可能为 null */
    val hasPrinterConfig: Boolean? = null
)
