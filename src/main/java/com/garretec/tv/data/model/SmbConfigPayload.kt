package com.garretec.tv.data.model

import kotlinx.serialization.Serializable

/**
 * Payload describing an SMB share configuration.
 * host and shareName are required in JSON; path defaults to "/" if omitted.
 */
@Serializable
data class SmbConfigPayload(
    val name: String = "",
    val type: String = "smb",
    val host: String,
    val port: Int = 445,
    val shareName: String,
    val username: String = "",
    val password: String = "",
    val path: String = "/"
)
