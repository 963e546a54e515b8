/*
 * Holds one trailer's name, YouTube value and size, each nullable and null by default.
 */
package com.garretec.tv.data.api

data class SimklTrailer(
    val name: String? = null,
    val youtube: String? = null,
    val size: Int? = null
)
