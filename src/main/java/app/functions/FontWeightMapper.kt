/*
 * Turns one input by a fixed kind code: an ApiClient, an Int passed to the font i_2 factory, a
 * ReaderOptions switched to enabled, or a websocket Frame.
 */
package app.functions

import app.json.model.ReaderOptions
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketDeflateExtension
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.a0

/** Shared Function1 implementation; [kind] selects the mapping that [invoke] performs. */
class FontWeightMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).a0()
            1 -> androidx.compose.ui.text.font.i_2(value as Int)
            2 -> {
                (value as ReaderOptions).enabled = true
                // Kind 2 yields Unit because it only changes its input.
                Unit
            }
            else -> WebSocketDeflateExtension.Config.c(value as Frame)
        }
    }
}
