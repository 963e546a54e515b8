/*
 * Its constants name the segment kinds stored in ShowSegment.type.
 */
package com.garretec.tv.domain.segment

/** The kind of a show segment that the player can skip. */
enum class SegmentType {
    INTRO,
    OUTRO,
    RECAP,
}
