/*
 * Holds a server URL, credentials and display name; sourceId may be null.
 */
package com.garretec.mobile.ui.files

data class EmbySaveData(
    val sourceId: String?,
    val serverUrl: String,
    val username: String,
    val password: String,
    val displayName: String
)
