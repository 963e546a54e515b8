/*
 * parse walks the lines once. Any line holding a timing match starts a cue, the following
 * non-blank lines become its text, and the loop resumes at the line that ended the block. Times
 * are converted by toMs and markup is removed with TAG. parseFile only adds reading and decoding
 * the file's bytes.
 */
package com.garretec.tv.data.subtitle

import java.io.File

/**
 * Parses SubRip (.srt) subtitles into timed cues. A cue is a timing line
 * "hh:mm:ss,mmm --> hh:mm:ss,mmm" (',' or '.' before the milliseconds) followed by its text lines,
 * up to the next blank line; the counter line before it is optional. Blocks without a valid timing
 * line, and cues whose text is empty, are skipped. Markup tags such as <i> are removed.
 */
object SrtParser {
    data class ParsedCue(
        val startTimeMs: Long,
        val endTimeMs: Long,
        val text: String,
    )

    private val TIMING = Regex(
        """(\d{1,2}):(\d{1,2}):(\d{1,2})[,.](\d{1,3})\s*-->\s*(\d{1,2}):(\d{1,2}):(\d{1,2})[,.](\d{1,3})""",
    )
    /**
     * Matches HTML-style tags such as <i> or <font color=red> and ASS override blocks such as
     * {\an8}.
     */
    private val TAG = Regex("""<[^>]*>|\{\\[^}]*\}""")

    /** Reads [file] in the charset [CharsetDetector] finds and parses it. */
    fun parseFile(file: File): List<ParsedCue> = parse(CharsetDetector.decodeText(file.readBytes()))

    fun parse(content: String): List<ParsedCue> {
        val cues = ArrayList<ParsedCue>()
        /**
         * lines() splits on \n, \r\n and \r, so Windows line endings leave no stray \r in the cue
         * text.
         */
        val lines = content.removePrefix("\uFEFF").lines()
        var i = 0
        while (i < lines.size) {
            // Uses find rather than a full match, so a timing line followed by position hints
            // still counts. Counter lines and stray text do not match and are skipped.
            val match = TIMING.find(lines[i])
            if (match == null) {
                i++
                continue
            }
            val g = match.groupValues
            // "00:01:02,345" gives (0*60+1)*60+2 = 62 seconds, so the start is 62345 ms.
            val start = toMs(g[1], g[2], g[3], g[4])
            val end = toMs(g[5], g[6], g[7], g[8])
            i++
            val text = StringBuilder()
            // A cue's text ends at the first blank line. A timing line that directly follows the
            // text, with no blank line between, is taken as text.
            while (i < lines.size && lines[i].isNotBlank()) {
                if (text.isNotEmpty()) text.append('\n')
                text.append(lines[i].trim())
                i++
            }
            val clean = TAG.replace(text, "").trim()
            // Cues whose end is not after their start are dropped, for example "00:00:05,000 -->
            // 00:00:05,000".
            if (clean.isNotEmpty() && end > start) cues.add(ParsedCue(start, end, clean))
        }
        return cues
    }

    // "5" milliseconds after the separator mean 500 ms, as in "00:00:01,5".
    private fun toMs(h: String, m: String, s: String, ms: String): Long =
        ((h.toLong() * 60 + m.toLong()) * 60 + s.toLong()) * 1000 + ms.padEnd(3, '0').toLong()
}
