/*
 * Holds lines in a deque with a running byte total. Each line costs its UTF-8 length plus one, so
 * "abc" costs 4. addLine appends, then drops lines from the front until both limits hold.
 */
package com.garretec.mobile.util.logging

/**
 * Keeps the most recent lines within a line and byte limit; older lines are dropped and counted.
 */
class LogRingBuffer(private val maxLines: Int, private val maxBytes: Long) {
    private val lines = ArrayDeque<String>()
    private var bytes = 0L

    var droppedLines = 0
        private set

    val lineCount: Int
        get() = lines.size

    fun addLine(line: String) {
        lines.addLast(line)
        bytes += sizeOf(line)
        // A new line larger than maxBytes is removed too, which leaves the buffer empty.
        while (lines.isNotEmpty() && (lines.size > maxLines || bytes > maxBytes)) {
            bytes -= sizeOf(lines.removeFirst())
            droppedLines++
        }
    }

    fun getLines(): List<String> = lines.toList()

    private fun sizeOf(line: String): Long = line.toByteArray(Charsets.UTF_8).size + 1L
}
