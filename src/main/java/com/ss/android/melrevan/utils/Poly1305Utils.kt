/*
 * Holds device-identity helpers, the cached ROM-probe flags that DeeplinkFetcher fills and reads,
 * and a Poly1305 one-time authenticator with little-endian 32-bit helpers. The authenticator keeps
 * its 130-bit accumulator in five 26-bit limbs, so limb products stay well inside a Long.
 */
package com.ss.android.melrevan.utils

import android.os.Build
import android.text.TextUtils
import java.util.Arrays
import java.util.Locale

object Poly1305Utils {
    // MIUI检测是否已完成及其结果
    @JvmField
    var miuiChecked = false
    @JvmField
    var isMiui = false
    var cachedRomVersion: String? = null
    var cachedRomDisplay: String? = null

    //check厂商
    fun isBrand(brand: String): Boolean {
        // Exact match against the lowercased brand, so callers must pass lowercase text.
        return TextUtils.equals(brand, Build.BRAND?.lowercase(Locale.ROOT))
    }

    //check厂商Manufacturer
    fun isManufacturer(manufacturer: String): Boolean {
        // Prefix match on the lowercased manufacturer; an empty argument returns false rather than
        // matching every device.
        if (!TextUtils.isEmpty(manufacturer)
                && Build.MANUFACTURER?.lowercase(Locale.ROOT)?.startsWith(manufacturer) == true) {
            return true
        }
        return false
    }

    fun getSystemProperty(propName: String): String? {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getDeclaredMethod("get", String::class.java)
            get.invoke(clazz, propName) as String?
        } catch (e: Exception) {
            null
        }
    }

    fun poly1305Auth(key: ByteArray, message: ByteArray): ByteArray? {
        // Key bytes 0..15 give r, and bytes 16..31 are added to the final tag.
        if (key.size != 32) {
            throw IllegalArgumentException("The key length in bytes must be 32.")
        }
        var h0 = 0L
        var h1 = 0L
        var h2 = 0L
        var h3 = 0L
        var h4 = 0L
        // Each limb takes 26 bits from an overlapping 4-byte read shifted by 0, 2, 4, 6 or 8 bits,
        // and the masks also clear the bits the format requires to be zero in r.
        val r0 = readUInt32LE(0, key) and 0x3ffffffL
        val r1 = readUInt32LE(3, key) shr 2 and 0x3ffff03L
        val r2 = readUInt32LE(6, key) shr 4 and 0x3ffc0ffL
        val r3 = readUInt32LE(9, key) shr 6 and 0x3f03fffL
        val r4 = readUInt32LE(12, key) shr 8 and 0xfffffL
        // Times 5 precomputes the wraparound: a term at 2^130 equals 5 times its lower part modulo
        // 2^130-5.
        val s1 = r1 * 5
        val s2 = r2 * 5
        val s3 = r3 * 5
        val s4 = r4 * 5
        val block = ByteArray(17)
        var i = 0
        // An empty message skips the loop, so the tag is just key bytes 16..31.
        while (i < message.size) {
            val bytesToCopy = Math.min(16, message.size - i)
            System.arraycopy(message, i, block, 0, bytesToCopy)
            // Appends the length-marker 1 byte; for a full block it lands in block[16] and becomes
            // bit 128 through bit 24 of limb 4.
            block[bytesToCopy] = 1
            if (bytesToCopy != 16) {
                // Zeroes the tail so bytes from the previous block do not leak into a short final
                // block.
                Arrays.fill(block, bytesToCopy + 1, 17, 0.toByte())
            }
            h0 += readUInt32LE(0, block) and 0x3ffffffL
            h1 += readUInt32LE(3, block) shr 2 and 0x3ffffffL
            h2 += readUInt32LE(6, block) shr 4 and 0x3ffffffL
            h3 += readUInt32LE(9, block) shr 6 and 0x3ffffffL
            h4 += readUInt32LE(
                12,
                block
            ) shr 8 and 0x3ffffffL or (block[16].toInt() shl 24).toLong()
            // Schoolbook limb multiply of h by r, where each d also takes the bits above 26
            // carried from the previous d.
            val d0 = (h0 * r0 + h1 * s4
                    + h2 * s3 + h3 * s2 + h4 * s1)
            val d1 = (h0 * r1 + h1 * r0
                    + h2 * s4 + h3 * s3 + h4 * s2) + (d0 shr 26)
            val d2 = (h0 * r2 + h1 * r1
                    + h2 * r0 + h3 * s4 + h4 * s3) + (d1 shr 26)
            val d3 = (h0 * r3 + h1 * r2
                    + h2 * r1 + h3 * r0 + h4 * s4) + (d2 shr 26)
            val d4 = (h0 * r4 + h1 * r3
                    + h2 * r2 + h3 * r1 + h4 * r0) + (d3 shr 26)
            h4 = d4 and 0x3ffffffL
            val c = (d4 shr 26) * 5 + (d0 and 0x3ffffffL)
            i += 16
            h2 = d2 and 0x3ffffffL
            h3 = d3 and 0x3ffffffL
            h0 = c and 0x3ffffffL
            h1 = (d1 and 0x3ffffffL) + (c shr 26)
        }
        // 完整进位
        h2 += h1 shr 26
        // Finishes the carries so every limb is below 2^26, wrapping limb 4's overflow into h0
        // times 5.
        h3 += h2 shr 26
        h2 = h2 and 0x3ffffffL
        h4 += h3 shr 26
        h3 = h3 and 0x3ffffffL
        h0 += (h4 shr 26) * 5
        h4 = h4 and 0x3ffffffL
        h1 = (h1 and 0x3ffffffL) + (h0 shr 26)
        h0 = h0 and 0x3ffffffL
        // 计算 h - p，并按符号选择结果
        val tmpH0 = h0 + 5
        val tmpH1 = h1 + (tmpH0 shr 26)
        val tmpH2 = h2 + (tmpH1 shr 26)
        val tmpH3 = h3 + (tmpH2 shr 26)
        val tmpH4 = h4 + (tmpH3 shr 26) - 0x4000000
        val mask = tmpH4 shr 63
        h0 = h0 and mask or (tmpH0 and 0x3ffffffL and mask.inv())
        h1 = h1 and mask or (tmpH1 and 0x3ffffffL and mask.inv())
        h2 = h2 and mask or (tmpH2 and 0x3ffffffL and mask.inv())
        h3 = h3 and mask or (tmpH3 and 0x3ffffffL and mask.inv())
        h4 = h4 and mask or (tmpH4 and mask.inv())
        // Adds the second key half as a 128-bit number in 32-bit words with shr 32 carries; f3
        // drops the final carry, which reduces modulo 2^128.
        val f0 = readUInt32LE(16, key) + ((h0 or (h1 shl 26)) and 0xffffffffL)
        val f1 = readUInt32LE(20, key) + (((h1 shr 6) or (h2 shl 20)) and 0xffffffffL) + (f0 shr 32)
        val f2 = readUInt32LE(24, key) + (((h2 shr 12) or (h3 shl 14)) and 0xffffffffL) + (f1 shr 32)
        val f3 = (readUInt32LE(28, key) + (((h3 shr 18) or (h4 shl 8)) and 0xffffffffL) + (f2 shr 32)) and 0xffffffffL
        val mac = ByteArray(16)
        writeUInt32LE(mac, 0, f0 and 0xffffffffL)
        writeUInt32LE(mac, 4, f1 and 0xffffffffL)
        writeUInt32LE(mac, 8, f2 and 0xffffffffL)
        writeUInt32LE(mac, 12, f3)
        return mac
    }

    /**
     * Little-endian unsigned read widened to Long; for example, bytes 01 00 00 80 give 0x80000001,
     * and offset+3 must be in range.
     */
    fun readUInt32LE(offset: Int, data: ByteArray): Long {
        return ((data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF) shl 8)
                or ((data[offset + 2].toInt() and 0xFF) shl 16)
                or ((data[offset + 3].toInt() and 0xFF) shl 24)).toLong() and (0xffffffffL)
    }

    fun writeUInt32LE(mac: ByteArray, offset: Int, value: Long) {
        var value = value
        for (i in 0..3) {
            mac[offset + i] = (value and (0xffL)).toByte()
            value = value shr 8
        }
    }
}
