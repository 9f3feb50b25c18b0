/*
 * Holds one page of chat time records with its paging counters.
 */
package com.garvivex.learneasy.entity

data class AiDetailEntity(
    val pageSize: Int,
    val totalCount: Int,
    val pageNo: Int,
    val pageCount: Int,
    val chatTimeRecordVOList:List<LocalAiDetailItem>
    )
