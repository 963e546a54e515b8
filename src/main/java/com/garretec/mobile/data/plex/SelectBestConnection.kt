/*
 * Picks one connection for a server resource by probing every candidate concurrently and taking
 * the first reachable one in a fixed preference order. Each probe runs on the IO dispatcher inside
 * the caller's scope. The function returns null when there are no connections or none of them
 * respond.
 */
package com.garretec.mobile.data.plex

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal suspend fun PlexServer.selectBestConnection(
    scope: CoroutineScope,
    resource: PlexResource,
    authToken: String,
): PlexServerInfo? {
    val connections = resource.connections ?: emptyList()
    if (connections.isEmpty()) {
        Timber.w("[PlexServer] selectBestConnection: no connections for ${resource.name}")
        return null
    }

    // For example, a remote https direct link sorts before a local http one, and both sort before
    // any relay. Ties go to the shorter URI, and a null URI sorts first because compareBy puts
    // nulls first.
    val sorted = connections.sortedWith(
        compareBy<PlexConnection>(
            { it.relay },   // relay=false (false=0) first, relay=true (true=1) last
            { it.local },   // local=false (0) first, local=true (1) last
            { !it.https },   // https=true (!true=0) first, https=false (!false=1) last
            { it.uri?.length },
        )
    )

    Timber.i("[PlexServer] probe start: server=${resource.name}, candidates=${sorted.size}")

    val probes = sorted.map { conn ->
        scope.async {
            val uri = conn.uri
            // A connection without a URI is recorded as unreachable with zero cost instead of
            // being probed.
            if (uri == null) PlexConnectionProbe(conn, false, 0, conn.relay)
            else {
                val startMs = System.currentTimeMillis()
                withContext(Dispatchers.IO) { probeConnection(startMs, uri, conn, authToken) }
            }
        }
    }.awaitAll()

    val reachable = probes.filter { it.reachable }
    Timber.i("[PlexServer] probe done: reachable=${reachable.size}/${sorted.size}")
    probes.forEach {
        Timber.d("[PlexServer] probe result: uri=${it.connection.uri}, reachable=${it.reachable}, costMs=${it.costMs}, isRelay=${it.isRelay}")
    }

    if (reachable.isEmpty()) {
        Timber.w("[PlexServer] all connections unreachable for ${resource.name}")
        return null
    }

    // awaitAll keeps the sorted order, so this is the most preferred reachable connection, not the
    // one with the lowest costMs.
    val fastest = reachable.first()
    Timber.i("[PlexServer] selected: machineId=${resource.machineIdentifier}, name=${resource.name}, conn=${fastest.connection.uri}, isRelay=${fastest.isRelay}")

    // allConnections holds the original unsorted list, not the sorted one.
    return PlexServerInfo(
        name = resource.name ?: "Plex Server",
        machineIdentifier = resource.machineIdentifier ?: "",
        connection = fastest.connection,
        isRelay = fastest.isRelay,
        allConnections = connections,
    )
}
