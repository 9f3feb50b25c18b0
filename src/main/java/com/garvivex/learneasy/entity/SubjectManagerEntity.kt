/*
 * Splits PageCourse entries into homepage courses and non-homepage courses, both non-null lists.
 */
package com.garvivex.learneasy.entity

data class SubjectManagerEntity(
    val homepageCourseList: List<PageCourse>,
    val noHomepageCourseList: List<PageCourse>,
)
