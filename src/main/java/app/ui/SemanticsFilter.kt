/*
 * Performs one of three mode-selected operations on a single argument.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.common.ValueHolder
import com.garretec.mobile.data.plex.PlexConnection

class SemanticsFilter(val mode: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                val receiver = value as SemanticsPropertyReceiver
                // Marks the receiver by setting this property to Unit; the return value is Unit.
                receiver[SemanticsProperties.A] = Unit
                Unit
            }
            1 -> {
                val connection = value as PlexConnection
                // Case-sensitive comparison, so any protocol other than exactly "https", including
                // "HTTPS", yields true.
                connection.protocol != "https"
            }
            else -> (value as ValueHolder).value()
        }
    }
}
