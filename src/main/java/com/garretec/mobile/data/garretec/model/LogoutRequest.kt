/*
 * Data holder with one optional refresh token, defaulting to null.
 */
package com.garretec.mobile.data.garretec.model

data class LogoutRequest(
    val refreshToken: String? = null,
)
