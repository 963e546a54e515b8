/*
 * Holds a success flag plus an optional id and error, both defaulting to null.
 */
package com.garretec.mobile.data.log

data class FeedbackResponse(
    val success: Boolean,
    val feedbackId: Long? = null,
    val error: String? = null
)
