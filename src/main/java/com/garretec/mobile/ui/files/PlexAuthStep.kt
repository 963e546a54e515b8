/*
 * Lists the states of a Plex authentication flow as a closed set, so a when over it must handle
 * each one; only ServerList and PinCreated carry data.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexPin
import com.garretec.mobile.data.plex.PlexServerInfo

sealed interface PlexAuthStep {
    data object Idle : PlexAuthStep
    data object Discovering : PlexAuthStep
    data class ServerList(val servers: List<PlexServerInfo>) : PlexAuthStep
    data object ManualServer : PlexAuthStep
    data object ManualToken : PlexAuthStep
    data class PinCreated(val pin: PlexPin, val authUrl: String) : PlexAuthStep
    data object Polling : PlexAuthStep
    data object Saving : PlexAuthStep
}
