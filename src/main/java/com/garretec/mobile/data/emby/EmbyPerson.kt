package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any absent JSON key still decodes.
 */
@Serializable
data class EmbyPerson(
    val Id: String? = null,
    val Name: String? = null,
    val Role: String? = null,
    val Type: String? = null,
    val PrimaryImageTag: String? = null,
)
