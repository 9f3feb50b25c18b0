/*
 * Holds the same knowledge id and name pair as Konwledge, in a separate type.
 */
package com.garvivex.learneasy.entity

data class KonwlegeEntity(
    val knowledgeId: Int,
    val knowledgeName: String
)
