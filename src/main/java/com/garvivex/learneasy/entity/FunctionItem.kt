/*
 * Pairs an item name and position id with a Component and an Action.
 */
package com.garvivex.learneasy.entity

data class FunctionItem(
    val component: Component,
    val itemName: String,
    val positionId: Int,
    val action: Action
)
