/*
 * Describes one subject by course type, numeric id and name, all non-null.
 */
package com.garvivex.learneasy.entity

data class SubjectEntity(val courseType: String, val id: Int, val name: String)
