/*
 * Defaults give a logged-out state with local and server sync enabled and lastSyncAt unset.
 */
package com.garretec.mobile.data.garretec.progress

data class ProgressSyncStatus(
    val isLoggedIn: Boolean = false,
    val localEnabled: Boolean = true,
    val serverEnabled: Boolean = true,
    val serverReason: String? = null,
    val lastSyncAt: Long? = null,
)
