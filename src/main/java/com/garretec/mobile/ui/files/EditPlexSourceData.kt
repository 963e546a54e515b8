/*
 * Holds the identifier, display name, server name and server URL of a source being edited.
 */
package com.garretec.mobile.ui.files

data class EditPlexSourceData(
    val sourceId: String,
    val displayName: String,
    val serverName: String,
    val serverUrl: String
)
