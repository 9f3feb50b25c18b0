/*
 * Holds a single PDF URL string as an immutable data class value.
 */
package com.garvivex.learneasy.entity

data class UploadPdfEntity(
    val pdfUrl: String
)
