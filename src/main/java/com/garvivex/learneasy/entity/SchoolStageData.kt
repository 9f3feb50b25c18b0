/*
 * Holds a label string, a value string and a selected flag; data-class equality compares all
 * three.
 */
package com.garvivex.learneasy.entity

data class SchoolStageData(
    val label: String,
    val value: String,
    val selected: Boolean
)
