/*
 * Valid carries the chosen subtitle id with the model's confidence and reason. Invalid carries
 * only the reason no choice was usable.
 */
package com.garretec.tv.data.subtitle

/** What an AI model's answer for a subtitle choice parsed to. */
sealed class SubtitleSelection {
    data class Valid(val selectedSubtitleId: String, val confidence: Float, val reason: String) : SubtitleSelection()

    data class Invalid(val reason: String) : SubtitleSelection()
}
