/*
 * Holds the event records that wait for upload, plus a process-wide queue that collects them
 * before AppLogEngine exists; the engine drains that queue once, when it is constructed.
 */
package logdata

import java.util.LinkedList

/** One logged event, waiting to be uploaded. */
open class LogEvent(val event: String)

class LogEventData(event: String, val params: String?) : LogEvent(event)

/** Events logged before the engine is set up (at most ~300). */
object LogQueue {
    /**
     * A LinkedList is not thread-safe on its own, so AppLogEngine locks on this list itself while
     * draining it.
     */
    @JvmField
    val queue = LinkedList<LogEvent>()
}
