/*
 * Describes one Plex server: its identity, the chosen connection and all known connections.
 */
package com.garretec.mobile.data.plex

data class PlexServerInfo(
    val name: String,
    val machineIdentifier: String,
    val connection: PlexConnection,
    val isRelay: Boolean,
    val allConnections: List<PlexConnection>,
)
