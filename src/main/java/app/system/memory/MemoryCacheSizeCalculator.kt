/*
 * Computes a byte budget as memoryFraction of the per-app memory class from ActivityManager, using
 * largeMemoryClass when the app's flags request a large heap. Any exception while reading keeps
 * the 256 MB default; for example, 0.25 gives 67,108,864 bytes.
 */
package app.system.memory

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

class MemoryCacheSizeCalculator(
    @JvmField val memoryFraction: Double,
    @JvmField val context: Context,
) : () -> Long {
    override fun invoke(): Long {
        // Memory class in MB, used when it can't be read
        var memoryClass = 256
        try {
            val activityManager = context.getSystemService(ActivityManager::class.java)!!
            memoryClass = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                activityManager.largeMemoryClass
            } else {
                activityManager.memoryClass
            }
        } catch (e: Exception) {
        }
        // 1 MB -> B
        val memoryInBytes = memoryClass * 1_048_576L
        return (memoryFraction * memoryInBytes).toLong()
    }
}
