/*
 * Loads danmaku from content URIs through the context's content resolver. parseDanmakuXml opens
 * the stream, rejects oversized input, streams it through XmlDanmakuParser and returns the items,
 * or an empty list on any failure. readFileText returns the raw text with a read cap, or null.
 * load wraps loading in a cold Flow, and parseTimeToMillis turns timestamps into milliseconds.
 */
package com.garretec.mobile.ui.player.danmaku

import android.content.Context
import android.net.Uri
import timber.log.Timber
import java.io.InputStreamReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 本地文件源：从本地文件加载弹幕 XML。
 */
class LocalFileDanmakuDataSource(
    private val context: Context,
) : DanmakuDataSource {
    private val sourceType = DanmakuSource.LOCAL_FILE

    /**
     * 使用 InputStreamReader 流式解析弹幕 XML，文件超过大小上限或解析失败时返回空列表。
     */
    fun parseDanmakuXml(uri: Uri): List<DanmakuItem> {
        return try {
            // openInputStream may return null; the return inside run exits parseDanmakuXml itself
            // with an empty list.
            val input = context.contentResolver.openInputStream(uri) ?: run {
                Timber.e("[LocalFile] Cannot open file: $uri")
                return emptyList()
            }
            input.use { stream ->
                // 文件大小预检
                val available = stream.available()
                if (available > DanmakuConstants.MAX_RESPONSE_SIZE_BYTES) {
                    Timber.w(
                        "[LocalFile] XML file too large: $available bytes, max=${DanmakuConstants.MAX_RESPONSE_SIZE_BYTES}",
                    )
                    // Returning from inside use still closes the stream.
                    return emptyList()
                }

                // 流式解析
                val reader = InputStreamReader(stream, Charsets.UTF_8)
                val result = XmlDanmakuParser.parse(reader, "local_xml")

                // Truncation and parse errors are only logged; the items parsed so far are still
                // returned.
                if (result.isTruncated) {
                    Timber.w("[LocalFile] XML parse truncated at limit")
                }
                if (result.errorCount > 0) {
                    Timber.w("[LocalFile] XML parse had ${result.errorCount} errors")
                }

                result.items
            }
        } catch (e: Exception) {
            Timber.e(e, "[LocalFile] XML streaming parse failed")
            emptyList()
        }
    }

    /** Emits the danmaku of the file at [uri], read in [format]; an empty list when it can't be read. */
    fun load(uri: Uri, format: DanmakuFormat): Flow<List<DanmakuItem>> = flow { LocalFileLoadCoroutine(uri, format, this) }

    /**
     * 读取文件为文本内容
     */
    fun readFileText(uri: Uri): String? {
        // Yields null when the URI can't be opened or the stream reports more than the size cap.
        return context.contentResolver.openInputStream(uri)?.use { input ->
            val available = input.available()
            if (available > DanmakuConstants.MAX_RESPONSE_SIZE_BYTES) {
                Timber.w("[LocalFile] File too large: $available bytes, max=${DanmakuConstants.MAX_RESPONSE_SIZE_BYTES}")
                return null
            }
            val reader = java.io.BufferedReader(
                java.io.InputStreamReader(input, Charsets.UTF_8),
            )
            val sb = StringBuilder()
            val buffer = CharArray(8192)
            var totalRead = 0L
            var len: Int
            // Reads up to 8192 chars per pass. totalRead counts chars, but it is compared against
            // the byte cap. The chunk that pushes the total past the cap is dropped whole, so the
            // text ends at the last complete chunk before it.
            while (reader.read(buffer).also { len = it } != -1) {
                totalRead += len
                if (totalRead > DanmakuConstants.MAX_RESPONSE_SIZE_BYTES) {
                    Timber.w("[LocalFile] Read limit reached: $totalRead bytes")
                    break
                }
                sb.append(buffer, 0, len)
            }
            reader.close()
            sb.toString()
        }
    }

    companion object {
        /**
         * 解析 "H:MM:SS.cc" 格式的时间字符串为毫秒，秒部分的逗号按小数点处理。
         */
        fun parseTimeToMillis(timeStr: String): Long {
            val normalized = timeStr.trim()
            val parts = normalized.split(":")
            // Anything other than exactly three colon-separated parts gives 0. Parts that don't
            // parse count as 0. For example, "0:01:02,50" gives 0 h, 1 min and 2.5 s, which is
            // 62500 ms.
            if (parts.size != 3) return 0

            val hours = parts[0].toLongOrNull() ?: 0
            val minutes = parts[1].toLongOrNull() ?: 0
            val seconds = parts[2].replace(",", ".").toDoubleOrNull() ?: 0.0

            // toLong truncates any fraction of a millisecond.
            return ((hours * 3600 + minutes * 60 + seconds) * 1000).toLong()
        }
    }
}
