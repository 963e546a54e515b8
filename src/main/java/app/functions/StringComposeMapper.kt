package app.functions

import androidx.compose.ui.text.o_2
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.D

/** Shared Function1 implementation; [kind] selects the mapping that [invoke] performs. */
class StringComposeMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).D()
            else -> o_2((value as String?)!!)
        }
    }
}
