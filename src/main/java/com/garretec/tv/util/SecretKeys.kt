package com.garretec.tv.util

import android.util.Base64

/**
 * Obfuscates strings by XOR-ing their UTF-8 bytes with a fixed byte
 * and wrapping the result in Base64 (no line wrapping).
 */
object SecretKeys {
    private const val XOR_KEY: Byte = 0x5A

    /**
     * Inverse of encode, since XOR with the same byte undoes itself: decode(encode(s)) returns s.
     * Input that is not valid Base64 throws.
     */
    fun decode(encoded: String): String {
        val raw = Base64.decode(encoded, Base64.NO_WRAP)
        val decoded = ByteArray(raw.size) { idx -> (raw[idx].toInt() xor XOR_KEY.toInt()).toByte() }
        return String(decoded, Charsets.UTF_8)
    }

    fun encode(raw: String): String {
        val rawBytes = raw.toByteArray(Charsets.UTF_8)
        val xored = ByteArray(rawBytes.size) { idx -> (rawBytes[idx].toInt() xor XOR_KEY.toInt()).toByte() }
        return Base64.encodeToString(xored, Base64.NO_WRAP)
    }
}
