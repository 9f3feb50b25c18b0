/*
 * Wraps a list of ModeEntity items in one data class value.
 */
package com.garvivex.learneasy.entity

data class CameraModeEntity(
    val itemList: List<ModeEntity>
)
