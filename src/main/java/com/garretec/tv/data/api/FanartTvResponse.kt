/*
 * TV artwork reply read by Gson; thetvdb_id maps to tvdbId, and either logo list may be missing.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class FanartTvResponse(
    val name: String? = null,
    @SerializedName("thetvdb_id") val tvdbId: String? = null,
    val hdtvlogo: List<FanartImage>? = null,
    val clearlogo: List<FanartImage>? = null,
)
