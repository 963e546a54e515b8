/*
 * Pairs a user id with a count for a progress import prompt.
 */
package com.garretec.mobile.data.garretec.progress

data class ProgressImportPrompt(
    val userId: Long,
    val count: Int,
)
