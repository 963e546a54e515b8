package com.garretec.mobile.data.garretec.model

// ── 收藏相关 ────────────────────────
data class FavoriteRequest(
    val tmdbId: Int,
    val mediaType: String,
    val mediaTitle: String = "",
    val added: Boolean,
)
