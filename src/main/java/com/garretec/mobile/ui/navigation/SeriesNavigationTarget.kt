package com.garretec.mobile.ui.navigation

/**
 * Navigation target for series detail routes.
 */
data class SeriesNavigationTarget(
    val seriesKey: String,
    val embySourceId: String? = null
)
