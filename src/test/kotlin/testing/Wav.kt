/*
 * Builds audio files in memory and writes them to disk: a minimal PCM WAV, and a Matroska file
 * assembled from EBML elements by nested local helpers. Every size field in the Matroska file is 8
 * bytes wide, so offsets can be worked out before the content they point to exists.
 */
package testing

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Writes [dataBytes] of PCM silence to [file] as a WAV file ([rate] Hz, [channels], [bits] per sample). */
fun silentWav(file: File, rate: Int, channels: Int, bits: Int, dataBytes: Int): File {
    // Bytes per sample frame: 2 channels of 16 bits give 4.
    val blockAlign = channels * bits / 8
    // 44 header bytes plus the data. A new ByteBuffer is all zeros, so the data part, never
    // written, is silence.
    val buf = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN)
    // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
    buf.put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
    // A 16-byte fmt chunk with format 1 (PCM). The byte rate is rate * blockAlign: 8000 Hz mono
    // 16-bit gives 16000.
    buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(rate)
        .putInt(rate * blockAlign).putShort(blockAlign.toShort()).putShort(bits.toShort())
    buf.put("data".toByteArray()).putInt(dataBytes)
    return file.apply { writeBytes(buf.array()) }
}

/**
 * Writes to [file] a Matroska file of [seconds] of 8 kHz 16-bit mono silence in two audio tracks,
 * English and Japanese; a Void element at its end fills it up to [size] bytes (sparse on disk).
 */
fun dualAudioMkv(file: File, seconds: Int, size: Long = 0): File {
    // An 8-byte size field: the value with the marker bit set in the top byte, so every size field
    // has the same width whatever the value.
    fun vint(n: Long) = ByteBuffer.allocate(8).putLong(n or (1L shl 56)).array()
    // The id's own bytes. BigInteger may prepend a zero sign byte, which is dropped: 0xAE gives
    // the single byte AE.
    fun element(id: Long, data: ByteArray): ByteArray =
        java.math.BigInteger.valueOf(id).toByteArray().dropWhile { it == 0.toByte() }.toByteArray() + vint(data.size.toLong()) + data
    // Values always take 8 bytes, so an element's size never depends on its value.
    fun uint(id: Long, value: Long) = element(id, ByteBuffer.allocate(8).putLong(value).array())
    fun track(number: Long, language: String) = element(0xAE, uint(0xD7, number) + uint(0x73C5, number) + uint(0x83, 2) +
        element(0x86, "A_PCM/INT/LIT".toByteArray()) + element(0x22B59C, language.toByteArray()) +
        element(0xE1, element(0xB5, ByteBuffer.allocate(8).putDouble(8000.0).array()) + uint(0x9F, 1) + uint(0x6264, 16)))
    var blocks = uint(0xE7, 0)
    // Ten blocks per second for each track, alternating tracks 1 and 2. Each block holds 1600 zero
    // bytes, which is 100 ms of 8 kHz 16-bit mono (8000 × 2 × 0.1), at timecode chunk × 100 ms.
    for (chunk in 0 until seconds * 10) for (number in 1..2) {
        blocks += element(0xA3, byteArrayOf((0x80 or number).toByte()) + ByteBuffer.allocate(2).putShort((chunk * 100).toShort()).array() +
            byteArrayOf(0x80.toByte()) + ByteArray(1600))
    }
    // The file header, written before the segment and counted separately in the fill size.
    val header = element(0x1A45DFA3, uint(0x4286, 1) + uint(0x42F7, 1) + uint(0x42F2, 4) + uint(0x42F3, 8) +
        element(0x4282, "matroska".toByteArray()) + uint(0x4287, 4) + uint(0x4285, 2))
    // Info (1 ms timecodes, the duration), tracks, a cue point at the cluster (so it seeks), the cluster.
    val head = element(0x1549A966, uint(0x2AD7B1, 1_000_000) + element(0x4489, ByteBuffer.allocate(8).putDouble(seconds * 1000.0).array())) +
        element(0x1654AE6B, track(1, "eng") + track(2, "jpn"))
    fun cues(clusterAt: Long) = element(0x1C53BB6B, element(0xBB, uint(0xB3, 0) + element(0xB7, uint(0xF7, 1) + uint(0xF1, clusterAt))))
    // The cue stores the cluster's offset within the segment body: head plus the cues. cues(0) has
    // the same size as the final cues because every value is fixed-width, so it can measure that
    // size first.
    val body = head + cues(head.size + cues(0).size.toLong()) + element(0x1F43B675, blocks)
    // The room left for the Void element's content. 12 is the segment's 4-byte id plus its 8-byte
    // size, and 9 is the Void's 1-byte id plus its 8-byte size. With size 0 or too small, the
    // result is 0.
    val voidSize = (size - header.size - 12 - body.size - 9).coerceAtLeast(0)
    // The segment size covers the body, the Void's 9 header bytes and the Void's content, which is
    // not in this array.
    val segment = byteArrayOf(0x18, 0x53, 0x80.toByte(), 0x67) + vint(body.size + 9 + voidSize) + body + 0xEC.toByte() + vint(voidSize)
    file.writeBytes(header + segment)
    // The Void's content is added by extending the file, so those bytes are zeros that take no
    // disk space.
    java.io.RandomAccessFile(file, "rw").use { it.setLength(it.length() + voidSize) }
    return file
}
