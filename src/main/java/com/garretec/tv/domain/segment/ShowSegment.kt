package com.garretec.tv.domain.segment

/** One intro, outro or recap range of an episode, in milliseconds. */
data class ShowSegment(
    val type: SegmentType,
    val startMs: Long,
    val endMs: Long,
    val confidence: Double,
    val submissionCount: Int,
) {
    /** The start is inside the segment, the end is not. */
    fun contains(positionMs: Long): Boolean = positionMs in startMs until endMs
}
