/*
 * Decides for the whole process whether native mpv may be used. It requires SDK 26 or newer, a
 * 64-bit process and an arm64-v8a ABI. Any markUnavailable call disables it for the rest of the
 * process.
 */
package app.mpv

import android.os.Build
import android.os.Process
import timber.log.Timber

object MpvNativeSupport {
    const val TAG = "MpvBackend"
    const val MIN_SDK = 26

    @Volatile
    private var nativeUnavailable: String? = null

    fun isNativeSupported(): Boolean =
        nativeUnavailable == null &&
            Build.VERSION.SDK_INT >= MIN_SDK &&
            Process.is64Bit() &&
            Build.SUPPORTED_64_BIT_ABIS.any { it == "arm64-v8a" }

    fun markUnavailable(reason: String) {
        nativeUnavailable = reason
        Timber.tag(TAG)
        Timber.w("runtime unavailable reason=%s", reason)
    }
}
