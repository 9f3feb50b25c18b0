package com.garvivex.learneasy.entity

/**
 * function :   上传凭证
 */
data class UploadCredentialEntity(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expiration: String,
    val endpoint: String,
    val bucket: String,
    val ossKeys: List<String>,
    val cdnUrls: List<String>,
)
