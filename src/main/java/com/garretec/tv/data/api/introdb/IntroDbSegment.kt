package com.garretec.tv.data.api.introdb

import com.google.gson.annotations.SerializedName

/**
 * One segment of an episode, in milliseconds from the start.
 */
data class IntroDbSegment(
    @SerializedName("start_ms") val startMs: Long,
    @SerializedName("end_ms") val endMs: Long,
    @SerializedName("confidence") val confidence: Double = 0.0,
    @SerializedName("submission_count") val submissionCount: Int = 0
)
