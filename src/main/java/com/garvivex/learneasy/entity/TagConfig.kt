/*
 * Pairs a tag name with its tag code, both required non-null strings.
 */
package com.garvivex.learneasy.entity

data class TagConfig(
    val tagName: String,
    val tagCode: String
)
