/*
 * Models the five possible outcomes of a subtitle selection as subtypes of one sealed class, each
 * carrying a selectionId and the total time taken in milliseconds. Only Selected and
 * Recommendation hold a chosen candidate, the layers attempted and the remaining candidates; the
 * other three report a needed manual pick, an error message or a needed local scan.
 */
package com.garretec.tv.data.subtitle

/**
 * Because the class is sealed, a when expression over its subtypes can be exhaustive without an
 * else branch, so adding a subtype stops such expressions compiling until they handle it.
 * Recommendation requires confidence, reason and model, while Selected leaves them nullable.
 */
sealed class ActionItemBuilder {
    /**
     * Final subtitle selected
     */
    data class Selected(
        val selectionId: String,
        val candidate: SubtitleCandidate,
        val method: MatchSource,
        val confidence: Float? = null,
        val aiReason: String? = null,
        val aiModel: String? = null,
        val totalDurationMs: Long,
        val layersAttempted: List<EventLayer>,
        val otherCandidates: List<SubtitleCandidate> = emptyList(),
        val mediaId: String? = null
    ) : ActionItemBuilder()

    /**
     * AI recommendation with a confidence — user can confirm or pick another
     */
    data class Recommendation(
        val selectionId: String,
        val candidate: SubtitleCandidate,
        val confidence: Float,
        val reason: String,
        val aiModel: String,
        val totalDurationMs: Long,
        val layersAttempted: List<EventLayer>,
        val otherCandidates: List<SubtitleCandidate> = emptyList(),
        val mediaId: String? = null
    ) : ActionItemBuilder()

    /**
     * User must manually pick from candidates
     */
    data class ManualSelectionRequired(
        val selectionId: String,
        val candidates: List<SubtitleCandidate>,
        val totalDurationMs: Long
    ) : ActionItemBuilder()

    /**
     * Selection failed with an error
     */
    data class Failed(
        val selectionId: String,
        val error: String,
        val totalDurationMs: Long
    ) : ActionItemBuilder()

    /**
     * A local subtitle scan is needed
     */
    data class LocalSubtitleScanRequired(
        val selectionId: String,
        val totalDurationMs: Long
    ) : ActionItemBuilder()
}
