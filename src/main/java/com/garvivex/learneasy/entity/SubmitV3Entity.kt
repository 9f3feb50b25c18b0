/*
 * Carries two nullable PopupSus values plus a problemId that defaults to null.
 */
package com.garvivex.learneasy.entity

data class SubmitV3Entity(
    val  postUIProcess: PopupSus?,
    val  ADUIProcess: PopupSus?,
    val problemId: String? = null,
)
