package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An items page; TotalRecordCount is null when the server leaves it out.
 */
@Serializable
data class EmbyItemsResponse(
    @SerialName("Items") val items: List<EmbyItem>? = null,
    @SerialName("TotalRecordCount") val totalRecordCount: Int? = null,
)
