/*
 * Holds an edited source's fields; shareName, path and protocol default to empty strings.
 */
package com.garretec.mobile.ui.files

data class EditSourceData(
    val displayName: String,
    val host: String,
    val port: String,
    val shareName: String = "",
    val path: String = "",
    val protocol: String = "",
    val username: String,
    val password: String
)
