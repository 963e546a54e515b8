/*
 * Same two nullable fields, decoded from inside a MediaContainer object.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.Serializable

@Serializable
data class PlexIdentityContainer(
        val machineIdentifier: String? = null,
        val version: String? = null
)
