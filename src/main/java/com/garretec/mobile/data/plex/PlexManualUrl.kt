/*
 * Pairs a Plex URL with its host, port and HTTP flag.
 */
package com.garretec.mobile.data.plex

data class PlexManualUrl(
    val url: String,
    val host: String,
    val port: Int,
    val isHttp: Boolean
)
