/*
 * Gson model of one episode's segment lookup; intro, recap and outro read as null when the JSON
 * leaves them out.
 */
package com.garretec.tv.data.api.introdb

import com.google.gson.annotations.SerializedName

data class IntroDbSegmentsResponse(
    @SerializedName("imdb_id") val imdbId: String,
    @SerializedName("season") val season: Int,
    @SerializedName("episode") val episode: Int,
    @SerializedName("intro") val intro: IntroDbSegment? = null,
    @SerializedName("recap") val recap: IntroDbSegment? = null,
    @SerializedName("outro") val outro: IntroDbSegment? = null
)
