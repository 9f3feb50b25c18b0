/*
 * Adapts a k and value pair to IContent: key returns k, and name returns value.
 */
package com.garvivex.learneasy.entity

data class SetAnswerEntity(
    val k: String,
    val value: String,
) : IContent {

    override val key: String get() {
        return k
    }

    override val name: String get() {
        return value
    }

}
