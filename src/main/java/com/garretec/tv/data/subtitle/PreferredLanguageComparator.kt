/*
 * Orders subtitle candidates best first by a score summed from language and format, falling back
 * to the candidate language when a file names none. Both arguments must be ExtractedSubtitleFile
 * at runtime, as the casts throw otherwise.
 */
package com.garretec.tv.data.subtitle

class PreferredLanguageComparator<T>(
    private val candidateLanguage: String?,
    private val preferredLanguages: List<String>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val scoreA = (a as ExtractedSubtitleFile).let { file ->
            val lang = file.language ?: candidateLanguage
            // Membership is exact and case-sensitive. An SRT in a preferred language scores 200,
            // an SRT in another language 150, and an unlabelled SUB with no candidate language 10.
            val langScore = if (lang in preferredLanguages) 100 else if (lang != null) 50 else 0
            val formatScore: Int = when (file.format) {
                SubtitleFormat.SRT -> 100
                SubtitleFormat.ASS -> 90
                SubtitleFormat.VTT -> 80
                SubtitleFormat.SSA -> 70
                else -> 10
            }
            langScore + formatScore
        }

        val scoreB = (b as ExtractedSubtitleFile).let { file ->
            val lang = file.language ?: candidateLanguage
            val langScore = if (lang in preferredLanguages) 100 else if (lang != null) 50 else 0
            val formatScore: Int = when (file.format) {
                SubtitleFormat.SRT -> 100
                SubtitleFormat.ASS -> 90
                SubtitleFormat.VTT -> 80
                SubtitleFormat.SSA -> 70
                else -> 10
            }
            langScore + formatScore
        }

        // Higher scores sort first
        return compareValues(scoreB, scoreA)
    }
}
