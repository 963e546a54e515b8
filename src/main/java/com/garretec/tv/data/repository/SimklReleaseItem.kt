/*
 * One release entry, pairing an integer type code with its date string.
 */
package com.garretec.tv.data.repository

data class SimklReleaseItem(
    val type: Int,
    val date: String
)
