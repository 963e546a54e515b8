/*
 * Serializable record of a linked Plex account and server; connections default to an empty list
 * and the authorization time to null.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexCredentials(
    val username: String,
    val accountId: String?,
    val serverName: String,
    val machineIdentifier: String,
    val clientIdentifier: String,
    val connections: List<String> = emptyList(),
    val lastAuthorizedAt: Long? = null,
)
