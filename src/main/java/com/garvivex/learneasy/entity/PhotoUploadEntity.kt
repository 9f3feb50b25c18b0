/*
 * Wraps one non-null operationId in a data class with value equality and copy.
 */
package com.garvivex.learneasy.entity

data class PhotoUploadEntity(val operationId: Int)
