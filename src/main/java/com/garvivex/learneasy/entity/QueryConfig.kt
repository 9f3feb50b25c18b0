/*
 * Immutable data holder for a name, an integer sort, a string value and a list of Iterm items.
 */
package com.garvivex.learneasy.entity

data class QueryConfig(
    val itermList: List<Iterm>,
    val name: String,
    val sort: Int,
    val value: String
)
