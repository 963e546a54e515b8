/*
 * Holds one SMB share's address and login, and derives from them the pool key and the stored base
 * URL.
 */
package com.garretec.tv.data.network.smb

/**
 * One SMB share and the account that opens it. Connections are pooled per server and account
 * (ConnectionKey); the share is opened on that connection for each use.
 */
data class SmbConfig(
    val host: String,
    val port: Int = 445,
    val shareName: String,
    val username: String,
    val password: String,
    val domain: String = "WORKGROUP",
) {
    /**
     * The host is lowercased, so "NAS" and "nas" share one pooled connection; the share name and
     * password are not part of the key.
     */
    fun toConnectionKey(): ConnectionKey = ConnectionKey(host.lowercase(), port, username, domain)

    /** The source's base URL as stored: smb://host:port/share. */
    fun toBaseUri(): String = "smb://$host:$port/$shareName"
}

/** What SmbConnectionPool keeps one connection and session for. */
data class ConnectionKey(
    val host: String,
    val port: Int,
    val username: String,
    val domain: String,
)
