/*
 * Holds one label and value, with an optional laurel flag that defaults to false.
 */
package com.garretec.mobile.ui.detail.components

data class PopularityCell(
    val label: String,
    val value: String,
    val withLaurel: Boolean = false,
)
