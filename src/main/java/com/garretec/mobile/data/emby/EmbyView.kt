package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

/**
 * Property names match the JSON keys exactly, and missing keys decode as null.
 */
@Serializable
data class EmbyView(
    val Id: String? = null,
    val Name: String? = null,
    val CollectionType: String? = null,
    val ImageTags: Map<String, String>? = null,
    val BackdropImageTags: List<String>? = null,
    val PrimaryImageItemId: String? = null,
    val ImageTagsByType: Map<String, String>? = null
)
