/*
 * Groups progress event items into one batch with a single clientNow value.
 */
package com.garretec.mobile.data.garretec.progress

data class ProgressBatchRequest(
    val clientNow: Long,
    val items: List<ProgressEventItemDto>,
)
