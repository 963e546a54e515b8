/*
 * Holds a WebDAV server's base URL and the username and password used for Basic authentication.
 */
package com.garretec.tv.data.network.webdav

data class ServerConfig(
    val url: String,
    val username: String,
    val password: String
)
