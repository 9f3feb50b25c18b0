/*
 * Pairs a knowledge id with its name as immutable, value-compared data.
 */
package com.garvivex.learneasy.entity

data class Konwledge(
    val knowledgeId: Int,
    val knowledgeName: String
)
