/*
 * Analytics entry point. logEvent wraps a name and JSON params into a LogEventData, then either
 * buffers it in the static LogQueue or adds it to the engine's pending list. init builds the
 * sender, the local store and the engine from the application context, once and under the class
 * lock. Events logged before init wait in the bounded queue.
 */
package com.ss.android.melrevan.miniapplog;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;

import logengine.AppLogEngine;
import logstore.LocalDataStore;
import logstore.LogSender;

import org.json.JSONObject;

import logdata.LogEvent;
import logdata.LogEventData;
import logdata.LogQueue;

public final class AppLogger {
    public static AppLogEngine dispatcher;
    @SuppressLint("StaticFieldLeak")
    public static volatile LocalDataStore eventProcessor;
    public static volatile LogSender eventSender;
    public volatile static Application application = null;

    public static void logEvent(final String event, JSONObject params) {
        // A null or empty event name is dropped without being logged.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        final LogEventData eventData = new LogEventData(event, (params != null) ? params.toString() : null);
        final AppLogEngine dispatcher = AppLogger.dispatcher;
        // keep events in a bounded queue until the engine is initialised
        if (dispatcher == null) {
            LinkedList<LogEvent> queue = LogQueue.queue;
            synchronized (queue) {
                // When the size exceeds 300 the oldest entry is removed, so after the add the
                // queue holds at most 301.
                if (queue.size() > 300) {
                    queue.poll();
                }
                queue.add(eventData);
            }
            return;
        }
        synchronized (dispatcher.pendingEvents) {
            dispatcher.pendingEvents.add(eventData);
        }
        // Clearing and re-sending message 4 means a burst of events yields one message, delivered
        // 100 ms after the last event.
        dispatcher.handler.removeMessages(4);
        dispatcher.handler.sendEmptyMessageDelayed(4, 100L);
    }

    public static void init(final Context context, final LogCounter counter) {
        synchronized (AppLogger.class) {
            // A second init is ignored, so the counter from the first call is the one kept.
            if (application == null) {
                application = (Application) context.getApplicationContext();

                eventSender = new LogSender(application, counter);
                eventProcessor = new LocalDataStore(application, eventSender);
                dispatcher = new AppLogEngine(application, eventSender, eventProcessor);
            }
        }
    }
}
