/*
 * Pairs originalImage and filePath as var strings, so both can change after construction.
 */
package com.garvivex.learneasy.entity

data class OriginalImageEntity(var originalImage: String, var filePath: String)
