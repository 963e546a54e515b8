/*
 * Username and password pair, empty by default; when a field is blank, the scanner reads
 * credentials from the video URI.
 */
package com.garretec.mobile.ui.player.subtitle

data class WebDavCredentials(
    val username: String = "",
    val password: String = ""
)
