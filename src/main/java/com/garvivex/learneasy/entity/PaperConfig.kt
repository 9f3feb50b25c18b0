/*
 * Wraps the list of query configurations that make up a paper.
 */
package com.garvivex.learneasy.entity

data class PaperConfig(
    val queryConfigList: List<QueryConfig>
)
