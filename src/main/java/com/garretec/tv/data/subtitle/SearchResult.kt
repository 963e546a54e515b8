/*
 * Search outcome: candidates tagged with a searchType string, or an error message.
 */
package com.garretec.tv.data.subtitle

sealed class SearchResult {
    data class Success(val candidates: List<SubtitleCandidate>, val searchType: String) : SearchResult()
    data class Error(val message: String) : SearchResult()
}
