/*
 * Describes one paper record: course, grade, paper, exam, creation time, correction state and
 * paper type.
 */
package com.garvivex.learneasy.entity

data class PaperRecordVO(
    val courseId: Int,
    val courseName: String,
    val createTime: String,
    val examId: Any,
    val examName: Any,
    val grade: Int,
    val gradeName: String,
    val paperId: Int,
    val paperName: String,
    val correctState: Boolean,
    val paperType: Int
)
