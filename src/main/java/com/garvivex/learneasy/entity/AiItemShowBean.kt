/*
 * Display data: head image URL, input box hint and talk system id.
 */
package com.garvivex.learneasy.entity

data class AiItemShowBean (
    val headImgUrl:String,
    val inputBoxPrompt: String, //输入框文字提示
    val talkSystemId: Int
        )
