package com.garvivex.learneasy.entity

/**
 * attributes is typed Any, so equality and hashing depend on its runtime object.
 */
data class EventTrack(
    val attributes: Any,
    val counter: Int,
    val eventId: String,
    val label: String
)
