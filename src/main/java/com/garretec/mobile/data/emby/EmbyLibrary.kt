package com.garretec.mobile.data.emby

/**
 * A library (user view) of the server, with the cover chosen for it.
 */
data class EmbyLibrary(
    val id: String,
    val name: String,
    val collectionType: String?,
    val imageUrl: String?,
)
