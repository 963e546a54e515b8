package com.garretec.tv.data.subtitle

import android.net.Uri

/**
 * Media Information Model
 * 
 * Contains information about a media file for subtitle searching.
 */
data class MediaInfo(
    val id: String,               // Unique identifier
    val uri: Uri,
    val fileName: String,
    val originalFileName: String,
    val fileSize: Long,
    val duration: Long? = null,
    val tmdbId: String? = null,
    val imdbId: String? = null,
    val isLocalFile: Boolean = false,
    val isWebDavFile: Boolean = false,
    val webDavCredentials: WebDavCredentialsInfo? = null
)
