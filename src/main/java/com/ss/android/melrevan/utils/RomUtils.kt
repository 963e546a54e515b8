/*
 * Builds a ROM version label by testing vendor markers in a fixed order and returning the first
 * match as "label_detail". With no match it returns Build.DISPLAY, or "" if that is null. Property
 * lookups go through reflection and yield null on failure, and any exception in the checks falls
 * back to the display string.
 */
package com.ss.android.melrevan.utils

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import java.util.Locale

object RomUtils {
    fun getRomVersion(): String {
        // This probe runs on every call; it is not cached like the flag in Poly1305Utils.
        val isMiuiRom = try {
            Class.forName("miui.os.Build").name.isNotEmpty()
        } catch (e: Exception) {
            false
        }
        if (isMiuiRom) {
            try {
                // A missing property concatenates as the text "null", giving, for example,
                // "null_<incremental>", rather than throwing.
                val romVersion = getSystemProperty("ro.miui.ui.version.name") + "_" + Build.VERSION.INCREMENTAL
                return joinVersion("miui".uppercase(Locale.ROOT), romVersion)
            } catch (e: Exception) {
            }
            return Build.DISPLAY ?: ""
        }
        try {
            val manufacturer = Build.MANUFACTURER
            // Order matters: a device that matches several markers gets the label of the first
            // one.
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.lowercase(Locale.ROOT).contains("oppo")) {
                return joinVersion(
                    "coloros".uppercase(Locale.ROOT),
                    getSystemProperty("ro.build.version.opporom") + "_" + Build.DISPLAY
                )
            }

            if (isVivoRom()) {
                // toString on a null property yields "null", so a missing version still produces a
                // label.
                return joinVersion(
                    getSystemProperty("ro.vivo.os.build.display.id").toString(),
                    getSystemProperty("ro.vivo.product.version").toString()
                )
            }

            if (isEmuiRom()) {
                return joinVersion(
                    getSystemProperty("ro.build.version.emui").toString(),
                    Build.DISPLAY
                )
            }

            val buildDisplay = Build.DISPLAY
            if (!TextUtils.isEmpty(buildDisplay) && buildDisplay.lowercase(Locale.ROOT).contains("amigo")) {
                return joinVersion(buildDisplay.toString(), getSystemProperty("ro.gn.sv.version").toString())
            }

            if (isQihooRom()) {
                return joinVersion(
                    "360".uppercase(Locale.ROOT),
                    getSystemProperty("ro.build.uiversion") + "_" + buildDisplay
                )
            }

            // Only a non-empty release property selects this label, since isEmpty treats null as
            // empty.
            if (!TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))) {
                return joinVersion(
                    "eui".uppercase(Locale.ROOT),
                    getSystemProperty("ro.letv.release.version") + "_" + buildDisplay
                )
            }
        } catch (e: Exception) {
        }
        return Build.DISPLAY ?: ""
    }

    @SuppressLint("PrivateApi")
    fun getSystemProperty(propName: String): String? {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            // The non-null cast throws when get returns null, and the catch turns that into null.
            clazz.getDeclaredMethod("get", String::class.java).invoke(clazz, propName) as String
        } catch (e: Exception) {
            null
        }
    }

    fun isVivoRom(): Boolean {
        val name = getSystemProperty("ro.vivo.os.build.display.id")
        // A null or empty property gives false; otherwise the check is a case-insensitive search
        // for either marker substring.
        return if (!TextUtils.isEmpty(name)) {
            val miuiName = name ?: throw NullPointerException()
            miuiName.lowercase(Locale.ROOT).contains("originos")
                || name.lowercase(Locale.ROOT).contains("funtouch")
        } else false
    }

    fun isEmuiRom(): Boolean {
        val name = getSystemProperty("ro.build.version.emui")
        return if (!TextUtils.isEmpty(name)) {
            val miuiName = name ?: throw NullPointerException()
            miuiName.lowercase(Locale.ROOT).contains("emui")
                || name.lowercase(Locale.ROOT).contains("magicui")
        } else false
    }

    fun isQihooRom(): Boolean {
        // Manufacturer and brand are concatenated so that a marker in either field matches.
        val name = Build.MANUFACTURER + Build.BRAND
        return if (!TextUtils.isEmpty(name)) {
            name.lowercase(Locale.ROOT).contains("360")
                || name.lowercase(Locale.ROOT).contains("qiku")
        } else false
    }

    fun joinVersion(firstPart: String, secondPart: String): String {
        // For example, ("A", "1") gives "A_1"; nothing is trimmed, so empty parts still leave the
        // separator.
        return firstPart + "_" + secondPart
    }
}
