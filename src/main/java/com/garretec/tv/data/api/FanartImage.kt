/*
 * Holds one artwork entry; likes, width and height stay as strings.
 */
package com.garretec.tv.data.api

data class FanartImage(
    val id: String,
    val url: String,
    val lang: String? = null,
    val likes: String? = null,
    val width: String? = null,
    val height: String? = null,
)
