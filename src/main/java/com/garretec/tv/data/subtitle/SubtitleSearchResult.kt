/*
 * Models the outcome of a subtitle search as a closed set of cases. Every case carries
 * originalCount. Success, Empty and NoCandidatesAfterHardFilter also carry filteredCount and
 * filterRules, so callers can report what filtering removed.
 */
package com.garretec.tv.data.subtitle

sealed class SubtitleSearchResult {
    /**
     * Only this case carries candidate lists, both plain and scored.
     */
    data class Success(
        val candidates: List<SubtitleCandidate>,
        val originalCount: Int,
        val filteredCount: Int,
        val filterRules: List<String>,
        val scoredCandidates: List<ScoredCandidate>,
        val durationMs: Long
    ) : SubtitleSearchResult()

    data class Empty(
        val originalCount: Int,
        val filteredCount: Int,
        val filterRules: List<String>
    ) : SubtitleSearchResult()

    data class NoCandidatesAfterHardFilter(
        val originalCount: Int,
        val filteredCount: Int,
        val filterRules: List<String>
    ) : SubtitleSearchResult()

    /**
     * Replaces the filter data with an error message; like Success, it carries durationMs.
     */
    data class Error(
        val originalCount: Int,
        val error: String,
        val durationMs: Long
    ) : SubtitleSearchResult()
}
