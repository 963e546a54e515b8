package com.garretec.mobile.ui.detail.models

/** A trailer video of a title or season (YouTube or Vimeo key). */
data class RichTrailer(
    val key: String,
    val site: String,
    val type: String,
    val name: String,
    val official: Boolean = false,
    val publishedAt: String? = null,
)
