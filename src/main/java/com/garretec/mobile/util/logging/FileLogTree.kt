/*
 * Turns each Timber call into one timestamped line, masks it with LogSanitizer and queues it on an
 * unbounded channel. A single coroutine started in init drains the channel and appends each line
 * to that day's file. Old files are removed only when deleteOldLogs is called.
 */
package com.garretec.mobile.util.logging

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Writes the app's log lines, with secrets masked, to one file a day under files/logs, which the
 * diagnostic log export and upload read. Lines are written in order on [scope].
 */
class FileLogTree(context: Context, scope: CoroutineScope) : Timber.Tree() {
    private val logsDir = logsDir(context)
    private val lines = Channel<String>(Channel.UNLIMITED)

    init {
        scope.launch {
            for (line in lines) {
                // A failed write loses only that line, and the loop keeps draining. The file name
                // is taken at write time, so a line queued before midnight can land in the next
                // day's file.
                runCatching {
                    logsDir.mkdirs()
                    File(logsDir, "app-${dayFormat().format(Date())}.log").appendText(line)
                }
            }
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val level = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        val text = buildString {
            append(time).append(' ').append(level).append('/').append(tag ?: "App").append(": ").append(message)
            if (t != null) append('\n').append(Log.getStackTraceString(t))
            append('\n')
        }
        // trySend on an UNLIMITED channel returns at once, without suspending the logging thread.
        lines.trySend(LogSanitizer.sanitize(text))
    }

    companion object {
        /** Log files older than this many days are deleted at start. */
        private const val KEEP_DAYS = 1

        fun logsDir(context: Context): File = File(context.filesDir, "logs")

        /** Deletes the log files last written more than [KEEP_DAYS] days ago. */
        fun deleteOldLogs(context: Context) {
            // With KEEP_DAYS = 1, the cutoff is now minus 86,400,000 ms. The 24L makes the product
            // a Long.
            val cutoff = System.currentTimeMillis() - KEEP_DAYS * 24L * 60 * 60 * 1000
            logsDir(context).listFiles()
                ?.filter { it.isFile && it.extension == "log" && it.lastModified() < cutoff }
                ?.forEach { it.delete() }
        }

        private fun dayFormat() = SimpleDateFormat("yyyyMMdd", Locale.US)
    }
}
