/*
 * Keeps string values in an in-memory map and reads user_unique_id from its own prefs file only
 * when the map holds none.
 */
package logstore

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.ss.android.melrevan.base.DeviceInfo2

/** The mini AppLog's ids (user_unique_id), kept in its own prefs. */
class LocalDataStore(val application: Application, val sender: LogSender) {
    val prefs: SharedPreferences = application.getSharedPreferences("melrevan_mini_applog", Context.MODE_PRIVATE)
    private val values = HashMap<String, String>()

    /**
     * Looks in the memory map first, then prefs, then falls back to empty, so a value set through
     * update wins over the stored one for this instance.
     */
    fun getUserUniqueId(): String = values["user_unique_id"] ?: prefs.getString("user_unique_id", "") ?: ""

    /** Stores the value; false when it is unchanged. */
    fun update(key: String, value: String): Boolean {
        // The equality check comes first: update("k", "v") called twice returns true and then
        // false, and the second call leaves the map untouched.
        if (values[key] == value) return false
        values[key] = value
        return true
    }

    fun getDeviceId(): String = DeviceInfo2.getDeviceId()
}
