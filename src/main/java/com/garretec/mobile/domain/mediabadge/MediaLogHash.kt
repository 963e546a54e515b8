package com.garretec.mobile.domain.mediabadge

/** 32-bit FNV-1a hash of the UTF-8 bytes of a text, as lowercase hex. */
object MediaLogHash {
    fun fnv1a(text: String): String {
        var hash = 0x811C9DC5L
        for (u in text.encodeToByteArray()) {
            // Kotlin bytes are signed, so mask to the unsigned 0..255 value.
            hash = hash xor (u.toLong() and 0xFFL)
            hash = (hash * 0x01000193L) and 0xFFFFFFFFL
        }
        // Not zero-padded: the result can be shorter than eight digits.
        return java.lang.Long.toHexString(hash)
    }
}
