/*
 * Builds pref keys by plain concatenation with no separator: join("m1", "a2", "x") gives "m1a2x".
 */
package prefkeys

object PrefKeys {
    /** A settings pref key: the parts joined as SettingsManager writes them, e.g. merchant + app + "last_update_time". */
    fun join(vararg parts: String): String = parts.joinToString("")
}
