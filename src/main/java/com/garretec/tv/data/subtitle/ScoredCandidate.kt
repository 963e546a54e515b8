package com.garretec.tv.data.subtitle

/**
 * A candidate with its score.
 */
data class ScoredCandidate(
    val candidate: SubtitleCandidate,
    val score: Float
)
