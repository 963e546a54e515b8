/*
 * Holds one Plex connection's probe result: reachability, cost in milliseconds, relay flag.
 */
package com.garretec.mobile.data.plex

internal data class PlexConnectionProbe(
    val connection: PlexConnection,
    val reachable: Boolean,
    val costMs: Long,
    val isRelay: Boolean,
)
