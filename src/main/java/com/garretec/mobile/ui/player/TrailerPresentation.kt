package com.garretec.mobile.ui.player

/**
 * 播放器内置剧照/Trailer 播放时的元数据展示数据。
 */
data class TrailerPresentation(
    val title: String = "",
    val overview: String = "",
    val backdrop: String? = null,
    val year: String = "",
    val genres: List<String> = emptyList(),
)
