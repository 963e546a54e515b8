package com.garretec.mobile.ui.discover.mdblist

/**
 * Bundles a nullable cursor with refresh and append flags. Being a data class, two requests are
 * equal when all three values match.
 */
internal data class MdbListDetailLoadRequest(
    val cursor: String?,
    val refresh: Boolean,
    val append: Boolean
)
