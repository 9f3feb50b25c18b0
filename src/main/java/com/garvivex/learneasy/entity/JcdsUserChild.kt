/*
 * Immutable record holding its own id, a parentId, grade, username, two time strings and an
 * untyped headimg.
 */
package com.garvivex.learneasy.entity

data class JcdsUserChild(
    val createTime: String,
    val grade: Int,
    val headimg: Any,
    val id: Int,
    val parentId: Int,
    val updateTime: String,
    val username: String
)
