/*
 * Holds a language string, an integer code and a list of titles.
 */
package com.garretec.mobile.ui.detail.components

data class TitleGroup(
    val langIso: String?,
    val langCode: Int?,
    val titles: List<String>
)
