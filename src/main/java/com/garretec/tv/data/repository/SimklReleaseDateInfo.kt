/*
 * Pairs a country string with that country's list of release entries.
 */
package com.garretec.tv.data.repository

data class SimklReleaseDateInfo(
    val country: String,
    val releases: List<SimklReleaseItem>
)
