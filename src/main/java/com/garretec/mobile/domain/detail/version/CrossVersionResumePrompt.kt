package com.garretec.mobile.domain.detail.version

/** Prompt to resume [request] across versions, coming from the version [from]. */
data class CrossVersionResumePrompt(
    val request: PlaybackStartRequest,
    val from: MediaVersion,
)
