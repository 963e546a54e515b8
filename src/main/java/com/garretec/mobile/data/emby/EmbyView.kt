package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName gives each exact JSON key, and missing keys decode as null.
 */
@Serializable
data class EmbyView(
    @SerialName("Id") val id: String? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("CollectionType") val collectionType: String? = null,
    @SerialName("ImageTags") val imageTags: Map<String, String>? = null,
    @SerialName("BackdropImageTags") val backdropImageTags: List<String>? = null,
    @SerialName("PrimaryImageItemId") val primaryImageItemId: String? = null,
    @SerialName("ImageTagsByType") val imageTagsByType: Map<String, String>? = null
)
