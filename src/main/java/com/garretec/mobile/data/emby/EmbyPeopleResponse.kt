package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

/**
 * Property names match the JSON keys; an absent Items key stays null.
 */
@Serializable
data class EmbyPeopleResponse(
    val Items: List<EmbyPerson>? = null,
)
