/*
 * Represents an Emby sign-in outcome: either Success with user id, token and server name, or
 * Failed holding an EmbyAuthError.
 */
package com.garretec.mobile.data.emby

sealed class EmbyAuthResult {
    data class Success(
        val userId: String,
        val accessToken: String,
        val serverName: String,
        val usedCompatibleMode: Boolean = false,
    ) : EmbyAuthResult()

    data class Failed(val error: EmbyAuthError) : EmbyAuthResult()
}
