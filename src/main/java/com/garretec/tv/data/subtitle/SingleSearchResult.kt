/*
 * State of a lookup for one candidate: idle, found, or an error string.
 */
package com.garretec.tv.data.subtitle

sealed class SingleSearchResult {
    object SingleSearchIdle : SingleSearchResult()
    data class Found(val candidate: SubtitleCandidate) : SingleSearchResult()
    data class Error(val error: String) : SingleSearchResult()
}
