package com.garvivex.learneasy.entity

/**
 * 用户自定义的口算记忆快显偏移量 (单位: mm)
 */
data class MemoryToastUserOffsetEntity(
    val hasSaved: Boolean = false,
    // 第一题, X轴偏移
    val firstProblemOffsetXMm: Double = 0.0,
    // 第二题, X轴偏移
    val secondProblemOffsetXMm: Double = 0.0,
    // 题目 Y 轴的偏移
    val problemOffsetYMm: Double = 0.0
)
