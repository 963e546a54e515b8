/*
 * Creates stream proxy threads under one fixed name and marks each as a daemon, so these threads
 * never keep the JVM alive on their own.
 */
package com.garretec.mobile.ui.player.engine;

import java.util.concurrent.ThreadFactory;

public final class StreamProxyThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        LocalStreamProxy.Companion companion = LocalStreamProxy.Companion;
        Thread thread = new Thread(runnable, "garretec-stream-proxy");
        thread.setDaemon(true);
        return thread;
    }
}
