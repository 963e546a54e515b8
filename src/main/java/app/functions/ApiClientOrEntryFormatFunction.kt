/*
 * Arity 0 calls F on an ApiClient; otherwise a map entry is formatted as key=value, with the value
 * first passed through SubtitleLogger.maskSensitive. A value that is not a String, null included,
 * makes the cast throw.
 */
package app.functions

import com.garretec.tv.data.subtitle.SubtitleLogger
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.F

class ApiClientOrEntryFormatFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).F()
        else -> {
            val (key, value) = p1 as Map.Entry<*, *>
            "$key=${SubtitleLogger.maskSensitive(value as String)}"
        }
    }
}
