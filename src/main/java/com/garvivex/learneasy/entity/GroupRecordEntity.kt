/*
 * Holds a PaperRecordVO list along with page number, page size, page count and total count fields.
 */
package com.garvivex.learneasy.entity

data class GroupRecordEntity(
    val pageCount: Int,
    val pageNo: Int,
    val pageSize: Int,
    val paperRecordVOList: List<PaperRecordVO>,
    val totalCount: Int
)
