/*
 * Mutable integer counter, starting at zero, that is handed to AppLogger.init for the sender.
 */
package com.ss.android.melrevan.miniapplog;

public final class LogCounter {
    public int count = 0;
}
