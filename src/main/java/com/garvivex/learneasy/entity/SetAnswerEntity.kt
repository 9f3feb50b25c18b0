package com.garvivex.learneasy.entity

/**
 * Exposes k as the IContent key and value as its name.
 */
data class SetAnswerEntity(
    val k: String,
    val value: String,
) : IContent {

    override fun getKey(): String {
        return k
    }

    override fun getName(): String {
        return value
    }

}
