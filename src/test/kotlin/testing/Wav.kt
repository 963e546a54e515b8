package testing

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Writes [dataBytes] of PCM silence to [file] as a WAV file ([rate] Hz, [channels], [bits] per sample). */
fun silentWav(file: File, rate: Int, channels: Int, bits: Int, dataBytes: Int): File {
    val blockAlign = channels * bits / 8
    val buf = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN)
    buf.put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
    buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(rate)
        .putInt(rate * blockAlign).putShort(blockAlign.toShort()).putShort(bits.toShort())
    buf.put("data".toByteArray()).putInt(dataBytes)
    return file.apply { writeBytes(buf.array()) }
}
