package com.garretec.mobile.domain.detail.version

/** The versions known for one title; [isComplete] tells whether the list is complete. */
data class VersionsSnapshot(
    val versions: List<MediaVersion>,
    val isComplete: Boolean,
)
