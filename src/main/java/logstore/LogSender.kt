/*
 * Receives the batches from AppLogEngine.flush and adds each batch's size to dropped. dropped
 * therefore counts every event handed over since construction.
 */
package logstore

import android.app.Application
import logdata.LogEvent
import com.ss.android.melrevan.miniapplog.LogCounter

/**
 * Uploads batches of events for the app id in counter (101000990, channel "outer_pay").
 * Stand-in: the log upload service is not here, so a batch is counted and dropped.
 */
class LogSender(val application: Application, val counter: LogCounter) {
    var dropped = 0

    fun send(batch: List<LogEvent>) {
        dropped += batch.size
    }
}
