package com.garretec.tv.domain.segment

/** The kinds of episode segment the player can skip or mark. */
enum class SegmentType { INTRO, OUTRO, RECAP }
