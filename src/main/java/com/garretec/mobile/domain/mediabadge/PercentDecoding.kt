/*
 * Decodes percent-escapes as UTF-8 and returns the input unchanged if any escape is malformed or
 * the resulting bytes are not valid UTF-8.
 */
package com.garretec.mobile.domain.mediabadge

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction

object PercentDecoding {
    fun decodeOrOriginal(text: String): String {
        if (text.indexOf('%') < 0) return text

        val bytes = ByteArrayOutputStream(text.length)
        var index = 0
        while (index < text.length) {
            when (val char = text[index]) {
                '%' -> {
                    // A '%' needs two characters after it, so a trailing "%4" aborts the whole
                    // decode.
                    if (index + 2 >= text.length) return text
                    val high = Character.digit(text[index + 1], 16)
                    val low = Character.digit(text[index + 2], 16)
                    if (high < 0 || low < 0) return text
                    bytes.write((high shl 4) or low)
                    index += 3
                }

                else -> {
                    // Literal characters are copied as their UTF-8 bytes, and a surrogate pair is
                    // taken together so it encodes as one code point.
                    val end = if (
                        Character.isHighSurrogate(char) && index + 1 < text.length
                    ) {
                        index + 2
                    } else {
                        index + 1
                    }
                    bytes.write(text.substring(index, end).encodeToByteArray())
                    index = end
                }
            }
        }

        // The strict decoder reports bad sequences instead of substituting them, so "%C3%28" falls
        // back to the original text.
        return try {
            Charsets.UTF_8
                .newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes.toByteArray()))
                .toString()
        } catch (_: CharacterCodingException) {
            text
        }
    }
}
