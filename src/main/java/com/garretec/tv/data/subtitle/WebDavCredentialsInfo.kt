package com.garretec.tv.data.subtitle

/**
 * WebDAV 凭据信息
 */
data class WebDavCredentialsInfo(
    val username: String = "",
    val password: String = ""
)
