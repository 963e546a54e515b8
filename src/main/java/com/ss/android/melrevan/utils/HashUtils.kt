/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes, returning "" for null or empty input or a
 * missing algorithm.
 */
package com.ss.android.melrevan.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object HashUtils {
    @JvmStatic
    fun md5(string: String?): String {
        if (string == null || string.isEmpty()) {
            return ""
        }
        try {
            val algorithm = MessageDigest.getInstance("MD5")

            // Each byte is masked to 0..255 and padded by takeLast(2): 0x0a gives "0a" and 0xff
            // gives "ff", so the output is 32 lowercase characters.
            return algorithm.digest(string.toByteArray(Charsets.UTF_8))
                .fold(StringBuilder()) { out, b -> out.append(("0" + Integer
                    .toHexString(b.toInt() and 0xFF)).takeLast(2)) }.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }
}
