/*
 * Loads danmaku from a local file URI and emits them as one list to a flow collector. XML goes
 * through parseDanmakuXml. JSON and ASS text is read on the IO dispatcher and parsed on the
 * Default dispatcher by the two parsers here. Both parsers cap output at 100000 items and trim
 * text to 500 characters. Failures are logged and end as an empty or partial list rather than a
 * thrown exception.
 */
package com.garretec.mobile.ui.player.danmaku

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.json.JSONArray
import timber.log.Timber

/**
 * Any exception thrown while reading or parsing is caught below and turned into an emitted empty
 * list, so callers do not see the failure.
 */
internal suspend fun LocalFileDanmakuDataSource.LocalFileLoadCoroutine(uri: Uri, format: DanmakuFormat, collector: FlowCollector<List<DanmakuItem>>) {
    try {
        Timber.i("[LocalFile] Load started: uri=$uri, format=$format")
        val result: List<DanmakuItem> = when (format) {
            DanmakuFormat.XML -> parseDanmakuXml(uri)
            DanmakuFormat.JSON, DanmakuFormat.ASS -> {
                // A null from readFileText becomes an exception, which the catch below turns into
                // an empty list.
                val content = withContext(Dispatchers.IO) { readFileText(uri) } ?: throw Exception("Cannot open file: $uri")
                withContext(Dispatchers.Default) {
                    when (format) {
                        DanmakuFormat.JSON -> parseJsonItems(content)
                        DanmakuFormat.ASS -> parseAssItems(content)
                        else -> emptyList()
                    }
                }
            }
        }
        Timber.i("[LocalFile] Load completed: ${result.size} items from $uri")
        collector.emit(result)
    } catch (e: Exception) {
        Timber.e(e, "[LocalFile] Load failed for uri=$uri")
        collector.emit(emptyList())
    }
}

internal fun LocalFileDanmakuDataSource.parseJsonItems(content: String): List<DanmakuItem> {
    val list = ArrayList<DanmakuItem>()
    // The try wraps the whole loop, so a bad element such as a non-object stops parsing but keeps
    // the items already added.
    try {
        val array = JSONArray(content)
        // Caps the loop at 100000 entries; an array of 150000 yields the first 100000 and logs a
        // warning.
        val count = minOf(array.length(), 100000)
        if (array.length() > 100000) {
            Timber.w("[LocalFile] JSON too many items: ${array.length()}, truncating")
        }
        for (i in 0 until count) {
            val item = array.getJSONObject(i)
            // Type 4 maps to bottom and 5 to top; any other value, including the default 1 for a
            // missing field, scrolls.
            val mode = when (item.optInt("type", 1)) {
                4 -> DanmakuDisplayMode.FIXED_BOTTOM
                5 -> DanmakuDisplayMode.FIXED_TOP
                else -> DanmakuDisplayMode.SCROLL_RIGHT
            }
            // Seconds become milliseconds with truncation: a time of 12.5 gives 12500 and 0.0015
            // gives 1.
            val time = (item.optDouble("time", 0.0) * 1000).toLong()
            var text = item.optString("text", "")
            if (text.length > 500) {
                text = text.take(500)
            }
            // Force an opaque alpha; a zero color falls back to white
            val rawColor = item.optInt("color", 16777215)
            // Bits above the low 24 are dropped before alpha is added, so 0xFF0000 becomes
            // 0xFFFF0000. The zero case gives -1, which is 0xFFFFFFFF.
            val color = if (rawColor == 0) -1 else (rawColor and 0xFFFFFF) or 0xFF000000.toInt()
            list.add(DanmakuItem(time, text, mode, color, 1.0f, "local_json_$i"))
        }
    } catch (e: Exception) {
        Timber.e(e, "[LocalFile] Parse JSON failed")
    }
    return list
}

internal fun LocalFileDanmakuDataSource.parseAssItems(content: String): List<DanmakuItem> {
    val list = ArrayList<DanmakuItem>()
    // The regex captures nine comma-free fields and then the rest of the line, so commas inside
    // the text field stay in group 10.
    val dialogueRegex = Regex("Dialogue:\\s*([^,]*),([^,]*),([^,]*),([^,]*),([^,]*),([^,]*),([^,]*),([^,]*),([^,]*),(.*)")
    for ((index, line) in content.lines().withIndex()) {
        // The limit counts kept items, not scanned lines.
        if (list.size >= 100000) {
            Timber.w("[LocalFile] ASS parse limit reached: 100000, stopped parsing")
            break
        }
        if (line.length > 8192) {
            Timber.d("[LocalFile] ASS line too long at index $index, skipping")
            continue
        }
        val match = dialogueRegex.find(line) ?: continue
        try {
            // Group 2 is the second field, which is the start time in the ASS Dialogue layout.
            val time = LocalFileDanmakuDataSource.parseTimeToMillis(match.groupValues[2])
            // Both the literal \N and \n escape sequences become real line breaks.
            var text = match.groupValues[10].replace("\\N", "\n").replace("\\n", "\n")
            if (text.length > 500) {
                text = text.take(500)
            }
            // Lines whose text is empty or whitespace are dropped. Their index is still used up,
            // so ids are not contiguous.
            if (!text.isBlank()) {
                list.add(DanmakuItem(time, text, DanmakuDisplayMode.FIXED_BOTTOM, -1, 1.0f, "local_ass_$index"))
            }
        } catch (e: Exception) {
            Timber.w(e, "[LocalFile] Parse ASS item failed at index $index")
        }
    }
    Timber.i("[LocalFile] Parsed ASS: ${list.size} items")
    return list
}
