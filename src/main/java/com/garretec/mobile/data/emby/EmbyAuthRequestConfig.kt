package com.garretec.mobile.data.emby

/**
 * Configuration for auth request execution
 */
internal data class EmbyAuthRequestConfig(
    val userAgent: String,
    val compatibleMode: Boolean
)
