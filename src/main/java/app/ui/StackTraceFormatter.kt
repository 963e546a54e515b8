/*
 * Mode 0 ignores its argument and returns Unit; any other mode turns a Throwable into a formatted
 * string.
 */
package app.ui

import com.garretec.playback.media3.exoplayer.ElementFormatter
import ui.font.ThrowableFormatter

class StackTraceFormatter(val mode: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> Unit
            else -> {
                val cause = value as Throwable
                val name: String = cause.javaClass.name
                val stackTrace: Array<StackTraceElement> = cause.stackTrace
                // Only the first six frames are included.
                ThrowableFormatter.format(name, stackTrace.take(6).joinToString(prefix = "[", postfix = "]", transform = ElementFormatter()))
            }
        }
    }
}
