/*
 * Turns danmaku XML, where each d element has a comma-separated p attribute and the comment text,
 * into DanmakuItem objects. parse walks a pull parser from createParser through the document,
 * gathers the text of each d element and hands it to parseDanmaku when the element closes;
 * parseDanmaku returns null for entries it drops. Reading stops at 100000 items, and an entity
 * reference or doctype event ends it early with the items gathered so far. Exceptions are logged
 * and counted into the ParseResult rather than thrown.
 */
package com.garretec.mobile.ui.player.danmaku

import java.io.IOException
import java.io.Reader
import timber.log.Timber
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object XmlDanmakuParser {
    private const val TAG = "[XmlParser]"
    private const val MAX_XML_SIZE = 20 * 1024 * 1024
    /**
     * Caps the p attribute, above which the entry is dropped, and the kept text, at which it is
     * cut.
     */
    private const val MAX_P_ATTR_LENGTH = 500
    /**
     * A file with many bad entries logs at most one item warning per three seconds.
     */
    private const val ERROR_LOG_INTERVAL_MS = 3000L

    /**
     * isTruncated is set only when the item cap stops reading; errorCount adds one per failed item
     * and one for an abort or a parser exception.
     */
    data class ParseResult(
        val items: List<DanmakuItem>,
        val isTruncated: Boolean = false,
        val errorCount: Int = 0
    )

    /**
     * Doctype and namespace processing are switched off where supported; a factory that rejects
     * either feature is tolerated and the parser is still built.
     */
    fun createParser(): XmlPullParser {
        val factory = XmlPullParserFactory.newInstance().apply {
            isNamespaceAware = false
            try {
                setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false)
            } catch (_: XmlPullParserException) {
                Timber.d("$TAG process-docdecl feature not supported")
            }
            try {
                setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false)
            } catch (_: XmlPullParserException) {
            }
        }
        return factory.newPullParser()
    }

    fun parseDanmaku(index: Int, pAttr: String, text: String, sourceId: String): DanmakuItem? {
        // An oversized p attribute drops the whole entry instead of being parsed.
        if (pAttr.length > MAX_P_ATTR_LENGTH) return null
        val trimmedText = text.trim()
        if (trimmedText.isEmpty()) return null

        // Text of 620 characters keeps its first 500.
        val safeTextLength = minOf(trimmedText.length, MAX_P_ATTR_LENGTH)
        val safeText = trimmedText.substring(0, safeTextLength)

        // Only the first four non-empty comma-separated fields of "p" are needed
        val parts = ArrayList<String>()
        var start = 0
        // Adjacent commas give no field, so "1.5,,1,25,16777215" yields 1.5, 1, 25 and, from the
        // tail, 16777215.
        for (i in pAttr.indices) {
            if (pAttr[i] == ',') {
                if (i > start) {
                    parts.add(pAttr.substring(start, i))
                    if (parts.size >= 4) break
                }
                start = i + 1
            }
        }
        // The tail after the last comma counts only while fewer than four fields were found.
        if (parts.size < 4 && start < pAttr.length) {
            parts.add(pAttr.substring(start))
        }
        if (parts.size < 4) return null

        // Seconds become milliseconds, so 12.345 gives 12345.0; a non-number or negative time
        // drops the entry.
        val timeMs = (parts[0].toDoubleOrNull() ?: return null) * 1000
        if (timeMs < 0) return null

        val typeInt = parts[1].toIntOrNull() ?: return null
        // Types 1 to 3 and unknown types scroll, 4 sits at the bottom, 5 at the top, and 6 to 9
        // drop the entry.
        val displayMode = when (typeInt) {
            1, 2, 3 -> DanmakuDisplayMode.SCROLL_RIGHT
            4 -> DanmakuDisplayMode.FIXED_BOTTOM
            5 -> DanmakuDisplayMode.FIXED_TOP
            6, 7, 8, 9 -> return null
            else -> DanmakuDisplayMode.SCROLL_RIGHT
        }

        val fontSize = parts[2].toIntOrNull() ?: 25
        // Only sizes 18 and 36 change the scale; any other size, including the default 25 for a
        // missing value, stays at 1.0.
        val scale = when (fontSize) { 18 -> 0.7f; 36 -> 1.4f; else -> 1.0f }

        // A zero color becomes opaque white; any other color gets full alpha
        val colorValue = parts[3].toIntOrNull() ?: 0xFFFFFF
        // For example 16711680 (0xFF0000) becomes 0xFFFF0000; bits above the low 24 are masked off
        // before alpha is set.
        val composeColor = if (colorValue == 0) 0xFFFFFFFF.toInt() 
                           else (colorValue and 0xFFFFFF) or (0xFF shl 24)

        return DanmakuItem(
            timeMs = timeMs.toLong(),
            text = safeText,
            type = displayMode,
            color = composeColor,
            fontSize = scale,
            id = "${sourceId}_$index"
        )
    }

    fun parse(reader: Reader, sourceId: String): ParseResult {
        val startTime = System.currentTimeMillis()
        var itemCount = 0
        var errorCount = 0
        var lastErrorLogTime = 0L
        var isTruncated = false
        val items = ArrayList<DanmakuItem>(5000)

        try {
            val parser = createParser()
            parser.setInput(reader)

            var event = parser.eventType
            var currentPAttr: String? = null
            var currentTextBuilder: StringBuilder? = null

            while (event != XmlPullParser.END_DOCUMENT) {
                // Checked before each event, so at most 100000 items are kept and the rest of the
                // document is not read.
                if (itemCount >= 100000) {
                    isTruncated = true
                    Timber.w("$TAG Reached max limit: 100000")
                    break
                }

                when (event) {
                    XmlPullParser.START_TAG -> {
                        // A d element without a p attribute leaves currentPAttr null, so its text
                        // and end tag are ignored.
                        if (parser.name == "d") {
                            currentPAttr = parser.getAttributeValue(null, "p")
                            currentTextBuilder = StringBuilder()
                        }
                    }
                    XmlPullParser.TEXT, XmlPullParser.CDSECT -> {
                        if (currentPAttr != null && currentTextBuilder != null) {
                            // Text can arrive in several events, so it is appended until the
                            // closing tag.
                            parser.text?.let { currentTextBuilder!!.append(it) }
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        val pAttr = currentPAttr
                        val textBuilder = currentTextBuilder
                        // Other end tags leave the entry open, so text inside nested elements
                        // joins the d text.
                        if (parser.name == "d" && pAttr != null && textBuilder != null) {
                            try {
                                // itemCount counts accepted entries only, so ids stay contiguous
                                // even when entries are skipped.
                                val item = parseDanmaku(itemCount, pAttr, textBuilder.toString(), sourceId)
                                if (item != null) {
                                    items.add(item)
                                    itemCount++
                                }
                            } catch (e: Exception) {
                                errorCount++
                                val now = System.currentTimeMillis()
                                if (now - lastErrorLogTime >= ERROR_LOG_INTERVAL_MS) {
                                    Timber.w(e, "$TAG Parse item failed at index $itemCount")
                                    lastErrorLogTime = now
                                }
                            }
                            // Clearing the buffers keeps text between d elements out of the next
                            // entry.
                            currentPAttr = null
                            currentTextBuilder = null
                        }
                    }
                    // Entity references and doctype declarations are rejected outright
                    XmlPullParser.ENTITY_REF, XmlPullParser.DOCDECL -> {
                        Timber.w("$TAG Dangerous XML event detected: $event, aborting")
                        // Items gathered before the event are kept, with one extra error counted.
                        return ParseResult(items, isTruncated = false, errorCount = errorCount + 1)
                    }
                }
                event = parser.next()
            }

            val elapsed = System.currentTimeMillis() - startTime
            Timber.i("$TAG Parsed $itemCount items in ${elapsed}ms, errors=$errorCount, truncated=$isTruncated")
        } catch (e: XmlPullParserException) {
            Timber.e(e, "$TAG XML parse error")
            errorCount++
        } catch (e: IOException) {
            Timber.e(e, "$TAG IO error")
            errorCount++
        } catch (e: Exception) {
            Timber.e(e, "$TAG Unexpected error")
            errorCount++
        }

        return ParseResult(items, isTruncated = isTruncated, errorCount = errorCount)
    }
}
