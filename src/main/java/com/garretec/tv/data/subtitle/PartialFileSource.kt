package com.garretec.tv.data.subtitle

interface PartialFileSource {
    suspend fun fetchFiles(): Pair<ByteArray, ByteArray>
    /**
     * Callers must handle a null chunk; Long position allows offsets past Int range.
     */
    suspend fun readFileChunk(position: Long, length: Int): ByteArray?
}
