/*
 * Holds a Plex PIN's id, code, expiry and auth token, plus an isNew flag.
 */
package com.garretec.mobile.data.plex

data class PlexPin(
    val id: String,
    val code: String,
    val expiresIn: Int,
    val authToken: String,
    val isNew: Boolean = false
)
