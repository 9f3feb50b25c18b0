/*
 * Groups original image entries with three mutable lists of black-white, color and paper image
 * strings.
 */
package com.garvivex.learneasy.entity

data class PaperImageEntity(
    var originalImages: MutableList<OriginalImageEntity>,
    var blackWhiteImages: MutableList<String>,
    var colorImages: MutableList<String>,
    var paperImages: MutableList<String>,
)
