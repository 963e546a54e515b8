package com.garretec.mobile.ui.files

/**
 * Data class holding the form fields for editing an Emby source.
 */
data class EditEmbySourceData(
    val sourceId: String,
    val displayName: String,
    val protocol: String,
    val host: String,
    val port: String,
    val username: String
)
