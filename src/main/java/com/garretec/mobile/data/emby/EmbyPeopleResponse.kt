package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName gives each JSON key; an absent Items key stays null.
 */
@Serializable
data class EmbyPeopleResponse(
    @SerialName("Items") val items: List<EmbyPerson>? = null,
)
