/*
 * Backs the preference store with Android SharedPreferences. Every getter and putter is final, so
 * subclasses add preferences but cannot change how values are stored. Each put runs in its own
 * edit block, which androidx applies asynchronously by default, so separate puts are separate
 * transactions.
 */
package app.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

abstract class SharedPreferencesStore(
    private val sharedPreferences: SharedPreferences,
) : PreferenceStore<SharedPreferences.Editor, SharedPreferences>() {

    companion object {
        private val VERSION = Preference("store_version", -1, Int::class)
    }

    /**
     * SharedPreferences getters throw ClassCastException when the key holds a value of another
     * type, so a key must always be read with the type it was written with.
     */
    final override fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    final override fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    final override fun getFloat(key: String, defaultValue: Float): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    final override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    final override fun getString(key: String, defaultValue: String): String {
        // The platform may return null for a stored null, so the default is used again to keep the
        // non-null return type.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    final override fun putLong(value: Long, key: String) {
        // The edit is applied without waiting for the disk write; an immediate read still sees the
        // new value from memory.
        sharedPreferences.edit { putLong(key, value) }
    }

    final override fun putInt(value: Int, key: String) {
        sharedPreferences.edit { putInt(key, value) }
    }

    final override fun putFloat(key: String, value: Float) {
        sharedPreferences.edit { putFloat(key, value) }
    }

    final override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit { putBoolean(key, value) }
    }

}
