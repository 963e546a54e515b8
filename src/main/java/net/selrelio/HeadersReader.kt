package net.selrelio

import Y7.q_2
import okio.BufferedSource

/** Reads a sequence of lines and combines them into a block of headers. */
class HeadersReader(
    val source: BufferedSource
) {
    var headerLimit = 256L * 1024

    fun readHeaders(): q_2 {
        val result = q_2.a_2()

        // Read header fields until we see a empty line. The header list is always terminated by a
        // empty line.
        while (true) {
            val line = source.X(headerLimit)
            // Every line draws from one budget of 262144 shared by the whole block, not a fresh
            // one per line.
            headerLimit -= line.length
            if (line.length == 0) break
            // Split "name:value"; a colon at the very start belongs to the value.
            val index = line.indexOf(':', 1)
            if (index != -1) {
                result.b(line.substring(0, index), line.substring(index + 1))
            } else if (line[0] == ':') {
                result.b("", line.substring(1))
            } else {
                result.b("", line)
            }
        }

        return result.c()
    }
}
