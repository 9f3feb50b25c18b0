/*
 * Course summary with counts and flags that also serves as IContent, computing key and name from
 * its fields on every access.
 */
package com.garvivex.learneasy.entity

data class PageCourse(
    val courseId: Int,
    val courseName: String,
    val coverUrl: String,
    val homepage: Boolean,
    val notSeeTotal: Int,
    val problemSum: Int,
    val system: Boolean
) : IContent {

    override val key :String
        get() = courseName

    override val name : String
        get() = courseId.toString()
}
