/*
 * Captures an int, two longs and a partner key. Invoking it with a connection runs
 * ProgressSyncDao_Impl.runUpdateRetry and returns that call's result.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ProgressSyncBatchWriter implements Function1 {

    public final int limit;

    public final String partnerKey;
    public final long first;
    public final long second;

    public ProgressSyncBatchWriter(int i, long j, long j2, String str) {
        this.first = j;
        this.second = j2;
        this.limit = i;
        this.partnerKey = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The constructor takes (limit, first, second, key), but the call wants (key, first,
        // second, limit). The two longs keep their relative order, and a swap between them would
        // still compile.
        return ProgressSyncDao_Impl.runUpdateRetry(this.partnerKey, this.first, this.second, this.limit, (SQLiteConnection) obj);
    }
}
