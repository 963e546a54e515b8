/*
 * Bundles the item id to open in detail, with an optional Emby source id and a meta-only flag.
 */
package com.garretec.mobile.ui.navigation

data class DetailNavigationTarget(
    val itemId: String,
    val embySourceId: String? = null,
    val isMetaOnly: Boolean = false,
)
