package app.functions

import io.ktor.websocket.WebSocketDeflateExtension
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.T

/** Shared Function1 implementation; [kind] 1 tests for strings of at least two characters. */
class StringLengthMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).T()
            1 -> (value as String).length >= 2
            else -> WebSocketDeflateExtension.Config.a(value as List<*>)
        }
    }
}
