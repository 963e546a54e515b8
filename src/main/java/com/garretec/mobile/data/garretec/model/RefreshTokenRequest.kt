/*
 * Wraps a single non-null refresh token string.
 */
package com.garretec.mobile.data.garretec.model

data class RefreshTokenRequest(
    val refreshToken: String
)
