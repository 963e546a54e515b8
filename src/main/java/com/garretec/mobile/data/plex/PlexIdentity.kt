/*
 * Serializable machine identifier and version, each left null when its key is missing.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
    data class PlexIdentity(
            val machineIdentifier: String? = null,
            val version: String? = null
    )
