/*
 * Holds a WebDAV server's connection settings and turns them into a ServerConfig that carries one
 * URL plus the username and password.
 */
package com.garretec.tv.data.network.webdav

data class WebDavServer(
    val name: String = "My WebDAV",
    val protocol: String = "http",
    val address: String,
    val port: Int = 80,
    val path: String = "",
    val username: String = "",
    val password: String = ""
) {
    fun buildUrl(): ServerConfig {
        // Ports 80 and 0 are left out of the URL, so port 8080 gives ":8080" but port 80 gives
        // nothing.
        val portStr = if (port != 80 && port != 0) ":$port" else ""
        val pathStr = if (path.isNotBlank()) {
            if (path.startsWith("/")) path else "/$path"
        } else {
            ""
        }
        val url = "$protocol://$address$portStr$pathStr"
        return ServerConfig(url, username, password)
    }
}
