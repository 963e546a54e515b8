/*
 * Per-item batch result matched by localSeq, with a status and an optional record or reason.
 */
package com.garretec.mobile.data.garretec.progress

data class ProgressItemResultDto(
    val localSeq: Long,
    val status: String,
    val record: ProgressRecordDto? = null,
    val reason: String? = null,
)
