/*
 * Groups an access token, a refresh token, an expiry value and a user.
 */
package com.garretec.mobile.data.garretec.model

data class AuthResponse(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Long,
    val user: User
)
