/*
 * Groups a required title with an optional language code, language ISO string and type.
 */
package com.garretec.tv.data.repository

data class SimklAltTitleInfo(
    val title: String,
    val langCode: Int?,
    val langIso: String?,
    val type: String?,
)
