/*
 * Carries paper ids as a list that may be null.
 */
package com.garvivex.learneasy.entity

data class PaperIdsEntity(val paperIds: List<Int>?)
