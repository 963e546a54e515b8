package com.garretec.tv.data.subtitle

interface PartialFileSource {
    /** The size of the file in bytes. */
    suspend fun fetchFiles(): Long
    /**
     * Callers must handle a null chunk; Long position allows offsets past Int range.
     */
    suspend fun readFileChunk(position: Long, length: Int): ByteArray?
}
