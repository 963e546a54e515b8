package com.garretec.mobile.ui.files

/**
 * A saved WebDAV or SMB source's settings, loaded for editing (SourceManagerViewModel.loadSourceForEdit)
 * and put back into the add-source form fields; [sourceId] is the edited source, which a save updates.
 */
data class SourceConfig(
    val sourceId: String? = null,
    val displayName: String = "",
    val protocol: String = "HTTP",
    val host: String = "",
    val port: String = "",
    val path: String = "",
    val shareName: String = "",
    val username: String = "",
    val password: String = "",
)
