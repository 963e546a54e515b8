/*
 * Map-backed key reader: missing or null entries give an empty string, and non-string values
 * throw.
 */
package com.ss.android.melrevan.model

class MapStringReader(val params: Map<String, Any?>) : (String) -> String {
    override fun invoke(key: String) = params[key] as String? ?: ""
}
