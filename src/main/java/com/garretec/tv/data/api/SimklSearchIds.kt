package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

// ---------------------------------------------------------------------------
// Simkl Search result model
// ---------------------------------------------------------------------------

data class SimklSearchIds(
    @SerializedName("simkl_id") val simklId: Long? = null,
    val simkl: Long? = null,
    val slug: String? = null,
    val tmdb: String? = null,
    val imdb: String? = null
)
