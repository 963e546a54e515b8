/*
 * Stores header names mapped to lists of values. Builder a_2 collects values under lowercased
 * names, and companion b is built from an empty builder.
 */
package coil3.network

import java.util.Locale
import kotlin.collections.A_2
import kotlin.collections.M_2

data class NetworkHeaders(
    val data: Map<String, List<String>>,
) {

    fun a(): String? {
        // Reads the lowercased key "content-type", which matches names added through a_2.a. With
        // no such entry, the result is null.
        return data["Content-Type".lowercase(Locale.ROOT)]?.let { A_2.Y(it) }
    }

    companion object {

        @JvmField
        val b = NetworkHeaders(M_2.n(a_2().a))
    }

    class a_2 {

        @JvmField
        val a = LinkedHashMap<String, MutableList<String>>()

        constructor()

        constructor(headers: NetworkHeaders) {
            for ((key, value) in headers.data) {
                a[key] = A_2.u0(value)
            }
        }

        fun a(name: String, value: String) {
            a.getOrPut(name.lowercase(Locale.ROOT)) { mutableListOf() }.add(value)
        }

        fun b(value: String) {
            // Replaces every stored cache-control value with this one value, while a appends.
            a["Cache-Control".lowercase(Locale.ROOT)] = mutableListOf(value)
        }
    }
}
