package com.garvivex.learneasy.entity

/**
 * 弹窗挂件
 */
data class PopupSus(
    val title : String,
    val status : Boolean,
    val image : String,
    val action: Action,
    val showMaxCount :Int,
    val id : Int
)
