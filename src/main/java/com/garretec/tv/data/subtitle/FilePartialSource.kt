/*
 * Reads a local file's total size and arbitrary byte ranges off the main thread on the IO
 * dispatcher, opening a fresh read-only handle for every chunk.
 */
package com.garretec.tv.data.subtitle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.RandomAccessFile

class FilePartialSource(private val file: File) : PartialFileSource {
    override suspend fun fetchFiles() = withContext(Dispatchers.IO) {
        if (!file.exists()) throw IllegalStateException("File does not exist: ${file.absolutePath}")
        file.length()
    }

    override suspend fun readFileChunk(offset: Long, length: Int) = withContext(Dispatchers.IO) {
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(offset)
            val buffer = ByteArray(length)
            // Short reads are trimmed: with a 100-byte file, offset 90 and length 20 give 10
            // bytes, and an offset at or past the end gives an empty array.
            val bytesRead = raf.read(buffer)
            // read() returns -1 at end of file
            if (bytesRead != length) buffer.copyOf(bytesRead.coerceAtLeast(0)) else buffer
        }
    }
}
