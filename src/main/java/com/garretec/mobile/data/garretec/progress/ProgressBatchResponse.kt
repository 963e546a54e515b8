/*
 * Batch reply with serverNow and optional per-item results, which are null by default.
 */
package com.garretec.mobile.data.garretec.progress

data class ProgressBatchResponse(
    val serverNow: Long,
    val results: List<ProgressItemResultDto>? = null,
)
