/*
 * Holds nullable day, time and timezone strings as one value with structural equality.
 */
package com.garretec.tv.data.repository

data class SimklAirsInfo(
    val day: String?,
    val time: String?,
    val timezone: String?,
)
