/*
 * Immutable data class pairing one User with JiucuoBook and PaperRecordVO lists.
 */
package com.garvivex.learneasy.entity

data class CuotiEntity(
    val user:User,
    val jiucuoBookList:List<JiucuoBook>,
    val paperRecordVOList:List<PaperRecordVO>
) {
}
