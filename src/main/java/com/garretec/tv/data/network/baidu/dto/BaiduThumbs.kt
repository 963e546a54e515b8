package com.garretec.tv.data.network.baidu.dto

import kotlinx.serialization.Serializable

/** Thumbnail URLs of a listed file (list with web=1), smallest first. */
@Serializable
data class BaiduThumbs(
    val url1: String? = null,
    val url2: String? = null,
    val url3: String? = null,
    val icon: String? = null,
)
