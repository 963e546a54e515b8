/*
 * Captures an int and two longs, then returns ProgressSyncDao_Impl.queryDueOutbox for them on the
 * connection passed to invoke.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ProgressSyncIntervalWriter implements Function1 {

    public final int cutoffMs;

    public final long first;

    public final long second;

    public ProgressSyncIntervalWriter(int i, long j, long j2) {
        this.first = j;
        this.second = j2;
        this.cutoffMs = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The two longs come first and the int last, while the constructor takes the int first.
        // Swapping first and second would still compile.
        return ProgressSyncDao_Impl.queryDueOutbox(this.first, this.second, this.cutoffMs, (SQLiteConnection) obj);
    }
}
