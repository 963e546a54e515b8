/*
 * Holds an airing schedule as optional text values, each null by default.
 */
package com.garretec.tv.data.api

data class SimklAirs(
    val day: String? = null,
    val time: String? = null,
    val timezone: String? = null
)
