/*
 * Carries a flag, a timeout and an account; all three are nullable.
 */
package com.garvivex.learneasy.entity

data class PreMatchEntity(
    val needClientRequest: Boolean?,
    val timeout: Int?,
    val account: String?,
)
