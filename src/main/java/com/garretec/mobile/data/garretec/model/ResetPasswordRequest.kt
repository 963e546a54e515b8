/*
 * Immutable value pairing an email and code with a new password, all required.
 */
package com.garretec.mobile.data.garretec.model

data class ResetPasswordRequest(
    val email: String,
    val code: String,
    val newPassword: String,
)
