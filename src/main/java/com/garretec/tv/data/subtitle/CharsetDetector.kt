package com.garretec.tv.data.subtitle

import app.suppliers.HanziListSupplier
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/**
 * Byte-level charset detection for subtitle/text bytes.
 *
 * BOM sniffing handles the common cases (UTF-8/16/32). Heuristics handle
 * UTF-16-without-BOM plus ambiguous GB18030 / Big5 which overlap in
 * byte patterns — we pick the one that decodes cleanly AND whose output
 * shares more characters with a set of common characters.
 */
object CharsetDetector {
    private class BomInfo(val charset: Charset, val length: Int)

    private fun detectBom(bytes: ByteArray): BomInfo? {
        val size = bytes.size
        fun at(i: Int): Int = if (i < size) bytes[i].toInt() and 0xFF else -1

        return when {
            // The UTF-32LE test must come before UTF-16LE, because FF FE 00 00 also starts with
            // the UTF-16LE mark. at() returns -1 past the end, so short inputs never match a
            // longer mark.
            at(0) == 0x00 && at(1) == 0x00 && at(2) == 0xFE && at(3) == 0xFF ->
                BomInfo(Charset.forName("UTF-32BE"), 4)
            at(0) == 0xFF && at(1) == 0xFE && at(2) == 0x00 && at(3) == 0x00 ->
                BomInfo(Charset.forName("UTF-32LE"), 4)
            at(0) == 0xEF && at(1) == 0xBB && at(2) == 0xBF ->
                BomInfo(Charsets.UTF_8, 3)
            at(0) == 0xFE && at(1) == 0xFF ->
                BomInfo(Charsets.UTF_16BE, 2)
            at(0) == 0xFF && at(1) == 0xFE ->
                BomInfo(Charsets.UTF_16LE, 2)
            else -> null
        }
    }

    /**
     * Given raw bytes, detect the charset and return the decoded string.
     * BOM is stripped.
     */
    fun decodeText(bytes: ByteArray): String {
        val bom = detectBom(bytes)
        val charset = bom?.charset ?: detectCharset(bytes)
        val start = bom?.length ?: 0
        val decoded = String(bytes, start, bytes.size - start, charset)
        // Drop a leftover BOM code point from the decoded string.
        return if (decoded.isNotEmpty() && decoded[0] == '\uFEFF') decoded.substring(1) else decoded
    }

    fun detectCharset(bytes: ByteArray): Charset {
        detectBom(bytes)?.let { return it.charset }
        if (bytes.isEmpty()) return Charsets.UTF_8

        // UTF-16 without BOM: look at even/odd byte patterns.
        val sample = minOf(bytes.size, 512) and 0x1.inv()
        if (sample >= 8) {
            var evenZero = 0
            var oddZero = 0
            var i = 0
            while (i < sample) {
                if (bytes[i] == 0.toByte()) evenZero++
                if (bytes[i + 1] == 0.toByte()) oddZero++
                i += 2
            }
            val half = sample / 2
            when {
                // At least 30% of code units must have a zero in one position and none in the
                // other. With 512 bytes (half = 256), evenZero must reach 77.
                evenZero * 10 >= half * 3 && oddZero == 0 -> return Charsets.UTF_16BE
                oddZero * 10 >= half * 3 && evenZero == 0 -> return Charsets.UTF_16LE
            }
        }

        // Strict UTF-8 decode: if every multi-byte sequence is well-formed, treat as UTF-8.
        if (tryDecode(bytes, Charsets.UTF_8) != null) return Charsets.UTF_8

        // Legacy Chinese super-set: prefer GB18030, fall back to Big5 if that decodes cleanly
        // and shares more common characters.
        val gbText = tryDecode(bytes, GB18030)
        // BIG5 is null when neither Big5 nor cp950 is available. In that case only GB18030 is
        // considered.
        val big5Text = BIG5?.let { tryDecode(bytes, it) }
        // If neither decodes cleanly, GB18030 is still returned.
        return when {
            gbText != null && big5Text != null -> {
                // Keep whichever decodes with more common chars; fall back to GB18030 on tie.
                if (countCommonChars(big5Text) > countCommonChars(gbText)) BIG5!!
                else GB18030
            }
            big5Text != null -> BIG5!!
            else -> GB18030
        }
    }

    private fun tryDecode(bytes: ByteArray, charset: Charset): String? {
        return try {
            charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        } catch (_: Exception) {
            null
        }
    }

    private fun countCommonChars(text: String): Int {
        var n = 0
        for (c in text) if (COMMON_CHARS.contains(c)) n++
        return n
    }

    /**
     * Convert [source] to UTF-8 at [dest], stripping any BOM. If the source is
     * already UTF-8 without a BOM the bytes are copied as-is.
     *
     * Source and destination can be the same path — in that case the converted
     * content replaces the original file.
     *
     * Returns true if the content was re-encoded (non-UTF-8 source or a BOM
     * was present); false otherwise.
     */
    @Throws(IOException::class)
    fun convertToUtf8(source: File, dest: File): Boolean {
        val bytes = source.readBytes()
        val bom = detectBom(bytes)
        val charset = bom?.charset ?: detectCharset(bytes)
        // Pure ASCII also lands here, because it decodes as strict UTF-8.
        if (charset == Charsets.UTF_8 && bom == null) {
            // Same path: nothing is written. Paths are compared as strings, not canonicalised.
            if (source.absolutePath != dest.absolutePath) {
                dest.writeBytes(bytes)
            }
            return false
        }
        // The whole file is read before dest is written, which is what lets source and dest be the
        // same file.
        val decoded = decodeText(bytes)
        val utf8 = decoded.toByteArray(Charsets.UTF_8)
        dest.writeBytes(utf8)
        return true
    }

    private val GB18030: Charset by lazy { Charset.forName("GB18030") }
    private val BIG5: Charset? by lazy {
        try { Charset.forName("Big5") } catch (_: Exception) { null }
            ?: try { Charset.forName("cp950") } catch (_: Exception) { null }
    }

    /**
     * The supplier is only loaded the first time GB18030 and Big5 both decode cleanly.
     */
    private val COMMON_CHARS: Set<Char> by lazy {
        @Suppress("UNCHECKED_CAST")
        (HanziListSupplier(1).invoke() as Collection<Char>).toSet()
    }
}
