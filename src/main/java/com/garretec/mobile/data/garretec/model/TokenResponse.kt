/*
 * Holds access and refresh tokens with a Long expiresIn, all required.
 */
package com.garretec.mobile.data.garretec.model

data class TokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Long,
)
