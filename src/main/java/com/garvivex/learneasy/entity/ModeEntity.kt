/*
 * Pairs an item name with an integer position id; equality compares both.
 */
package com.garvivex.learneasy.entity

data class ModeEntity(val itemName: String, val positionId: Int)
