/*
 * Checks SrtParser, both on a string and on a file. Cue times become milliseconds and HTML-style
 * tags are stripped. Cues left with no text are dropped, and lines outside any cue are ignored.
 * parseFile also reads files that are not UTF-8.
 */
package com.garretec.tv.data.subtitle

import java.io.File
import java.nio.charset.Charset
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SrtParserTest {
    @get:Rule val temp = TemporaryFolder()

    @Test
    fun cuesKeepTimesAndLinesAndDropMarkup() {
        // Cue 1 uses CRLF, cue 2 a dot and a two-digit fraction (01:02:03.25 is 3600000 + 120000 +
        // 3000 + 250 = 3723250 ms), and cue 3 holds only empty tags, so it and the trailing
        // garbage line give no cue.
        val srt = "1\r\n00:00:01,500 --> 00:00:03,000\r\n<i>Hello</i>\r\nthere\r\n\r\n" +
            "2\n01:02:03.25 --> 01:02:04,000\nSecond\n\n" +
            "3\n00:00:05,000 --> 00:00:06,000\n<b></b>\n\n" +
            "garbage line\n"
        val cues = SrtParser.parse(srt)
        assertEquals(
            listOf(
                SrtParser.ParsedCue(1500, 3000, "Hello\nthere"),
                SrtParser.ParsedCue(3723250, 3724000, "Second"),
            ),
            cues,
        )
    }

    @Test
    fun fileInGbkDecodes() {
        val file = temp.newFile("movie.chs.srt")
        // The bytes are GBK with no byte order mark, so parseFile has to work out the charset
        // itself.
        file.writeBytes("1\n00:00:01,000 --> 00:00:02,000\n你好，世界。我们是中国人\n".toByteArray(Charset.forName("GBK")))
        assertEquals(listOf(SrtParser.ParsedCue(1000, 2000, "你好，世界。我们是中国人")), SrtParser.parseFile(file))
    }
}
