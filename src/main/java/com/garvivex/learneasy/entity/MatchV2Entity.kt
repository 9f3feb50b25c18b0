/*
 * Groups MatchAction items under one transactionId; data-class equality compares both fields.
 */
package com.garvivex.learneasy.entity

data class MatchV2Entity(
    val transactionId: String,
    val matchActions: List<MatchAction>
)
