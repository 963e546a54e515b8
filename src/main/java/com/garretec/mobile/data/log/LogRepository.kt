package com.garretec.mobile.data.log

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.garretec.mobile.util.logging.FileAgeComparator
import com.garretec.mobile.util.logging.LogRingBuffer
import com.garretec.mobile.util.logging.LogSanitizer
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 日志仓库类
 *
 * 负责收集、提取诊断日志文件。
 *
 * 功能：
 * 1. 扫描并读取日志目录中的文件
 * 2. 按时间范围提取日志（默认最近12小时）
 * 3. 控制日志大小（默认最大10MB）
 * 4. 脱敏处理敏感信息
 */
class LogRepository(
    context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    private val appContext = context.applicationContext

    companion object {
        // ========== Constants ==========
        /**
         * Total size of the selected log files (15 MB) above which the
         * time range reported in the log header is halved.
         */
        private const val PRE_COLLECTION_SIZE_LIMIT = 15 * 1024 * 1024L  // 15 MB in bytes
    }

    /**
     * Get device ID from Android settings
     */
    private fun getDeviceId(): String {
        // ANDROID_ID can be null, so a fixed placeholder is used instead.
        return Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
            ?: "unknown"
    }

    /**
     * Write log file header with metadata
     */
    private fun writeHeader(writer: BufferedWriter, hours: Int, maxSizeMB: Int, maxLines: Int) {
        writer.write("Trackline Mobile Diagnostic Logs\n")
        writer.write("Export time: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}\n")
        writer.write("Log range: last $hours hours\n")
        writer.write("Size limit: ${maxSizeMB}MB\n")
        writer.write("Lines limit: $maxLines\n")
        writer.write("================================================================================\n")
    }

    /**
     * Write collected logs to temp file, creating the file and managing ring buffer.
     *
     * @param logFiles List of log files to process
     * @param hours Hours of logs to collect (for header)
     * @param maxSizeMB Max size in MB (for header)
     * @param maxLines Max lines in output
     * @return Temp file with collected logs
     */
    private suspend fun writeLogsToFile(
        logFiles: List<File>,
        hours: Int,
        maxSizeMB: Int,
        maxLines: Int = 10000
    ): File = withContext(ioDispatcher) {
        // The millisecond timestamp in the name keeps successive exports from overwriting each
        // other in the cache directory.
        val tempFile = File(appContext.cacheDir, "trackline-diagnostic-${System.currentTimeMillis()}.txt")
        // Long arithmetic keeps large limits from overflowing Int; 10 MB gives 10,485,760 bytes.
        val maxSizeBytes = maxSizeMB * 1024L * 1024L
        val ringBuffer = LogRingBuffer(maxLines, maxSizeBytes)

        // Files are re-sorted oldest first, so lines the ring buffer drops on overflow come from
        // the oldest files, as the truncation notice states.
        logFiles.sortedBy { it.lastModified() }.forEach { logFile ->
            if (!logFile.exists()) {
                Timber.w("[DiagnosticLog] Log file disappeared during collection: ${logFile.name}")
                return@forEach
            }

            // The blank line and file-name marker separate files in the output; they count against
            // the line and size limits like any log line.
            ringBuffer.addLine("")
            ringBuffer.addLine("--- ${logFile.name} ---")

            try {
                // Each line is sanitized before it is buffered, so unsanitized text is never
                // written to the temp file.
                logFile.forEachLine { line ->
                    ringBuffer.addLine(LogSanitizer.sanitize(line))
                }
            } catch (e: FileNotFoundException) {
                // A file can vanish between the exists() check and the read; lines already
                // buffered from it are kept.
                Timber.w(e, "[DiagnosticLog] Log file deleted during collection: ${logFile.name}")
                return@forEach
            } catch (e: Exception) {
                // Any other read failure skips only the rest of this file; collection carries on
                // with the next one.
                Timber.e(e, "[DiagnosticLog] Failed to read log file: ${logFile.name}")
                return@forEach
            }
        }

        // Flush the bounded buffer to disk in a single streaming writer pass.
        tempFile.bufferedWriter().use { writer ->
            writeHeader(writer, hours, maxSizeMB, maxLines)

            val droppedLines = ringBuffer.droppedLines
            // The notice appears only when the buffer actually dropped lines, placed after the
            // header and before the kept lines.
            if (droppedLines > 0) {
                writer.write(
                    "\n[Log truncated: $droppedLines earlier lines omitted; " +
                        "showing the most recent ${ringBuffer.lineCount} lines " +
                        "(limit $maxLines lines / ${maxSizeMB}MB)]\n"
                )
            }

            ringBuffer.getLines().forEach { line ->
                writer.write(line)
                writer.newLine()
            }
        }

        Timber.i("[DiagnosticLog] Log collection complete: ${tempFile.name}, ${tempFile.length()} bytes, ${ringBuffer.lineCount} lines (dropped ${ringBuffer.droppedLines} earliest lines)")
        tempFile
    }

    /**
     * Delete a temporary log file.
     *
     * @param file Temporary file to delete
     * @return Result<Unit> indicating success or failure
     */
    suspend fun cleanupTempFile(file: File): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            if (file.exists()) {
                file.delete()
            }
        }.onFailure { throwable ->
            Timber.w(throwable, "[DiagnosticLog] Failed to delete temp log file: ${file.name}")
        }
    }

    /**
     * Collect recent log files into a sanitized temporary file.
     *
     * - Time range: files modified in the last N hours (default 12)
     * - Size limit: maximum N MB (default 10)
     * - Line limit: maximum M lines (default 10000)
     *
     * Returns:
     * - File containing extracted and sanitized logs
     * - Caller should delete it with cleanupTempFile() after use
     */
    suspend fun collectLogs(
        hours: Int = 12,
        maxSizeMB: Int = 10,
        maxLines: Int = 10000
    ): File = withContext(ioDispatcher) {
        Timber.i("[DiagnosticLog] Collecting logs from last $hours hours (maxSizeMB=$maxSizeMB, maxLines=$maxLines)")

        val logsDir = File(appContext.applicationContext.filesDir, "logs")
        val logFiles = if (logsDir.exists()) {
            // For 12 hours the cutoff is 43,200,000 ms before now; files modified exactly at the
            // cutoff are included.
            val cutoffMillis = System.currentTimeMillis() - (hours * 60L * 60 * 1000)
            // listFiles() returns null if the directory cannot be read, which yields an empty
            // list.
            logsDir.listFiles()
                ?.filter { it.isFile && it.extension == "log" && it.lastModified() >= cutoffMillis }
                ?.sortedWith(FileAgeComparator())
                ?: emptyList()
        } else {
            emptyList()
        }

        // If the selected files exceed the size limit, halve the time range reported in the header.
        val totalFileSize = logFiles.sumOf { it.length() }
        // Only the hours value passed on changes; the file list is not re-filtered. Odd values
        // round down, so 5 becomes 2.
        val collectionHours = if (totalFileSize > PRE_COLLECTION_SIZE_LIMIT) {
            Timber.w("[DiagnosticLog] Log files exceed safe size: ${totalFileSize / (1024 * 1024)}MB, truncating to last 6 hours")
            hours / 2
        } else {
            hours
        }

        writeLogsToFile(logFiles, collectionHours, maxSizeMB, maxLines)
    }

    fun getDeviceMetadata(): String {
        val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        // longVersionCode exists only from API 28.
        val appVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toString()
        }

        val metadata = """
            |Device model: ${Build.MANUFACTURER} ${Build.MODEL}
            |Android version: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})
            |App version: ${packageInfo.versionName} ($appVersion)
            |Build type: Release
            |Device id: ${getDeviceId()}
            |Timezone: ${TimeZone.getDefault().id}
            |Language: ${Locale.getDefault().toLanguageTag()}
            |Upload time: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}
            """.trimMargin()

        // Metadata passes through the same sanitizer as log lines before it leaves the device.
        return LogSanitizer.sanitize(metadata)
    }

}
