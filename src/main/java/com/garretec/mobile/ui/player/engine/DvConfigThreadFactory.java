/*
 * Creates every executor thread under one fixed name and marks each as a daemon. These threads
 * therefore never keep the JVM running on their own.
 */
package com.garretec.mobile.ui.player.engine;

import java.util.concurrent.ThreadFactory;

public final class DvConfigThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        ExoRouteProbe.Companion companion = ExoRouteProbe.Companion;
        Thread thread = new Thread(runnable, "garretec-dv-config");
        thread.setDaemon(true);
        return thread;
    }
}
