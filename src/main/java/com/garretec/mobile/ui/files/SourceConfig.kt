package com.garretec.mobile.ui.files

/**
 * A saved WebDAV or SMB source's settings, loaded for editing (SourceManagerViewModel.loadSourceForEdit)
 * and put back into the add-source form fields.
 */
data class SourceConfig(
    val displayName: String = "",
    val protocol: String = "HTTP",
    val host: String = "",
    val port: String = "",
    val path: String = "",
    val shareName: String = "",
    val username: String = "",
    val password: String = "",
)
