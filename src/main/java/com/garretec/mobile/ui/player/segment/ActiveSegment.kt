package com.garretec.mobile.ui.player.segment

import com.garretec.tv.domain.segment.ShowSegment

/** The segment playback is in, with the time the auto skip fires (null when it waits for the user). */
data class ActiveSegment(
    val segment: ShowSegment,
    val autoSkipDeadlineMs: Long?,
)
