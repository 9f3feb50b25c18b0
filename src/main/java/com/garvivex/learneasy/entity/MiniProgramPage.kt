package com.garvivex.learneasy.entity

/**
 * Only extMsg may be null; userName, path and miniprogramType are always required.
 */
data class MiniProgramPage(
    val userName: String,
    val path: String,
    val miniprogramType: Int,
    val extMsg: String?
)
