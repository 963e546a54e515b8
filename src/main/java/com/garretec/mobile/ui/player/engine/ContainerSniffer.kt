package com.garretec.mobile.ui.player.engine

/**
 * Plain byte search for a Dolby Vision configuration record in a file header, without a
 * container parser. Only records with profile 10 are reported.
 */
object ContainerSniffer {
    /** Number of header bytes to scan (2 MiB). */
    const val HEADER_BYTES = 2048 * 1024

    data class Record(
        val profile: Int,
        val level: Int,
        val blCompatibilityId: Int,
        val container: String, // "MP4" or "MKV"
    )

    /** Configuration record 4ccs searched for: dvcC, dvvC, dvwC. */
    private val FOURCCS: List<ByteArray> = listOf("dvcC", "dvvC", "dvwC")
        .map { it.toByteArray(Charsets.UTF_8) }

    fun sniff(buffer: ByteArray, maxBytes: Int = HEADER_BYTES): Record? {
        val limit = minOf(maxBytes, buffer.size)
        // Stops at limit - 4 so the 4-byte match stays inside the limit; with fewer than 4 bytes,
        // the loop does not run.
        for (i in 0..limit - 4) {
            if (FOURCCS.none { f -> f.indices.all { buffer[i + it] == f[it] } }) continue
            // For MP4, the record follows the 4cc directly.
            parseDolbyVisionConfig(i + 4, limit, "MP4", buffer)
                ?.takeIf { it.profile == 10 }
                ?.let { return it }
            // MKV: element ID 0x41 0xED within 16 bytes after the 4cc; skip its EBML size field.
            var mkvBlock: Int? = null
            // The bound limit - 3 keeps j + 2 inside the scanned bytes; the window is 16 bytes
            // long.
            for (j in i + 4 until minOf(limit - 3, i + 20)) {
                if ((buffer[j].toInt() and 0xFF) != 0x41 || (buffer[j + 1].toInt() and 0xFF) != 0xED) continue
                val next = buffer[j + 2].toInt() and 0xFF
                // Length of the EBML size field from the leading zeros of its first byte: 0x81 has
                // 24 zero bits in an Int, giving 1; 0x40 gives 2; 0x00 gives 9, which is rejected.
                val sz = next.countLeadingZeroBits() - 23
                if (sz in 1..8) { mkvBlock = j + 2 + sz; break }
            }
            mkvBlock?.let { m ->
                parseDolbyVisionConfig(m, limit, "MKV", buffer)
                    ?.takeIf { it.profile == 10 }
                    ?.let { return it }
            }
        }
        // No profile 10 record was found within the limit.
        return null
    }

    /**
     * Decodes the record at [i]: major and minor version, then profile (7 bits), level (6 bits)
     * and flags, then the BL compatibility id in the high nibble of the fifth byte. Accepted only
     * for version 1..3, minor <= 9, profile <= 10, level 1..13 and the lowest flag bit set.
     */
    fun parseDolbyVisionConfig(
        i: Int, limit: Int, container: String, buffer: ByteArray,
    ): Record? {
        // Five bytes, from i to i + 4, must lie below the limit.
        if (i + 5 > limit) return null
        val major = buffer[i].toInt() and 0xFF
        val minor = buffer[i + 1].toInt() and 0xFF
        if (!(major in 1..3 && minor <= 9)) return null
        val versionMajor = buffer[i + 2]
        val versionL = buffer[i + 3]
        val blCompatByte = buffer[i + 4].toInt() and 0xFF
        val profile = (versionMajor.toInt() and 0xFF) ushr 1
        // For example, bytes 0x14 and 0x31 give profile 10, level 6 and the lowest flag bit set.
        val level = ((versionMajor.toInt() and 0x01) shl 5) or ((versionL.toInt() and 0xFF) ushr 3)
        val blCompatibilityId = blCompatByte ushr 4
        val ok = profile <= 10 && level in 1..13 && (versionL.toInt() and 0x01) == 1
        return if (ok) Record(profile, level, blCompatibilityId, container) else null
    }
}
