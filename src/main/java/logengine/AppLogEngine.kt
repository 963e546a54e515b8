/*
 * Collects events in pendingEvents, seeded from LogQueue at construction. Each flush hands
 * whatever is pending to the sender as a single batch. A main-looper Handler runs flush(false,
 * null) whenever it receives a message whose what is 4.
 */
package logengine

import android.app.Application
import android.os.Handler
import android.os.Looper
import logdata.LogEvent
import logdata.LogQueue
import logstore.LocalDataStore
import logstore.LogSender

/** Batches logged events and hands them to the sender (message 4, 100 ms after the last event). */
class AppLogEngine(val application: Application, val sender: LogSender, val dataStore: LocalDataStore) {
    @JvmField
    val pendingEvents = ArrayList<LogEvent>()

    @JvmField
    val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 4) flush(false, null)
        // Returning true marks every message as handled, including messages with other what
        // values, which are otherwise ignored.
        true
    }

    init {
        // Events logged before the engine existed go first.
        synchronized(LogQueue.queue) {
            pendingEvents.addAll(LogQueue.queue)
            LogQueue.queue.clear()
        }
    }

    fun flush(force: Boolean, callback: Runnable?) {
        // Copy and clear happen under one lock on pendingEvents, so the list is empty once the
        // snapshot is taken. An empty snapshot sends nothing, but the callback still runs.
        val batch = synchronized(pendingEvents) { pendingEvents.toList().also { pendingEvents.clear() } }
        if (batch.isNotEmpty()) sender.send(batch)
        callback?.run()
    }
}
