/*
 * A plain value class; contains lets callers write "position in segment".
 */
package com.garretec.tv.domain.segment

/**
 * A segment of an episode, from [startMs] to [endMs] (both inclusive), with the confidence and the
 * number of submissions the segment database gives it.
 */
data class ShowSegment(
    val type: SegmentType,
    val startMs: Long,
    val endMs: Long,
    val confidence: Double,
    val submissionCount: Int,
) {
    /**
     * Both ends are included, so a segment from 0 to 5000 contains 5000. No position matches when
     * endMs is below startMs.
     */
    operator fun contains(positionMs: Long): Boolean = positionMs in startMs..endMs
}
