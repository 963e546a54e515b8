/*
 * Carries the old and the new password for a password change.
 */
package com.garretec.mobile.data.garretec.model

data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String
)
