/*
 * Defines a typed key-value preference store whose concrete subclasses supply the per-type getters
 * and putters. getPreference picks the getter from the runtime type of the preference's default
 * value, so the default decides both the lookup type and the fallback.
 */
package app.preferences


abstract class PreferenceStore<ME, MV> {

    /**
     * Value comes before key here and in putInt, unlike putFloat and putBoolean, so named
     * arguments avoid swapped calls.
     */
    public abstract fun putLong(value: Long, key: String)

    public abstract fun putInt(value: Int, key: String)

    public abstract fun putFloat(key: String, value: Float)

    public abstract fun putBoolean(key: String, value: Boolean)

    public abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean

    public abstract fun getFloat(key: String, defaultValue: Float): Float

    public abstract fun getInt(key: String, defaultValue: Int): Int

    public abstract fun getLong(key: String, defaultValue: Long): Long

    public abstract fun getString(key: String, defaultValue: String): String

    @Suppress("UNCHECKED_CAST")
    public fun <T> getPreference(preference: Preference<T>): T {
        // Dispatch follows the default's runtime type: a default of -1 goes to getInt. A default
        // of any type other than Int, Long, Float, Boolean or String, such as a Double, throws.
        return when (val defaultValue = preference.defaultValue) {
            is Int -> getInt(key = preference.key, defaultValue = defaultValue) as T
            is Long -> getLong(key = preference.key, defaultValue = defaultValue) as T
            is Float -> getFloat(key = preference.key, defaultValue = defaultValue) as T
            is Boolean -> getBoolean(key = preference.key, defaultValue = defaultValue) as T
            is String -> getString(key = preference.key, defaultValue = defaultValue) as T
            else -> throw IllegalArgumentException("${preference.type.simpleName} type is not supported")
        }
    }

    public fun setPreference(
        preference: Preference<*>,
        value: Boolean,
    ) {
        // Whatever type the preference declares, the value is stored as a Boolean under its key.
        putBoolean(key = preference.key, value = value)
    }

}
