/*
 * Represents every outcome of an AI subtitle pick as a closed set of cases that callers can match
 * exhaustively. The three confidence tiers carry the chosen candidate with its confidence, reason,
 * model name and elapsed time, the two count cases carry the candidate list that was rejected, the
 * three failure cases carry an error or reason, and Skipped and Cancelled carry nothing.
 */
package com.garretec.tv.data.subtitle

sealed class AiSelectionResult {
    data class HighConfidence(
        val candidate: SubtitleCandidate,
        val confidence: Float,
        val reason: String,
        val modelName: String,
        val durationMs: Long
    ) : AiSelectionResult()
    
    data class MediumConfidence(
        val candidate: SubtitleCandidate,
        val confidence: Float,
        val reason: String,
        val modelName: String,
        val durationMs: Long
    ) : AiSelectionResult()
    
    /**
     * Unlike the two higher tiers, this tier's candidate may be null, so consumers must handle a
     * low-confidence result that names no subtitle.
     */
    data class LowConfidence(
        val candidate: SubtitleCandidate?,
        val confidence: Float,
        val reason: String,
        val modelName: String,
        val durationMs: Long
    ) : AiSelectionResult()
    
    data class InsufficientCandidates(
        val candidates: List<SubtitleCandidate>,
        val reason: String
    ) : AiSelectionResult()
    
    data class TooManyCandidates(
        val candidates: List<SubtitleCandidate>,
        val reason: String
    ) : AiSelectionResult()
    
    /**
     * Besides the message, records how many models were tried and the total time spent.
     */
    data class AiError(
        val error: String,
        val modelsAttempted: Int,
        val durationMs: Long
    ) : AiSelectionResult()
    
    data class InvalidOutput(
        val reason: String,
        val durationMs: Long
    ) : AiSelectionResult()
    
    data class UnexpectedError(
        val error: String,
        val durationMs: Long
    ) : AiSelectionResult()
    
    object Skipped : AiSelectionResult()
    object Cancelled : AiSelectionResult()
}
