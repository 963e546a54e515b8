/*
 * Captures a partner key and two longs, then returns ProgressSyncDao_Impl.runAckOutbox for them on
 * the connection supplied to invoke.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ProgressSyncRangeUpdater implements Function1 {

    public final String partnerKey;
    public final long first;
    public final long second;

    public ProgressSyncRangeUpdater(long j, long j2, String str) {
        this.first = j;
        this.partnerKey = str;
        this.second = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The call order is key, first, second. The constructor takes (first, second, key), so
        // both longs must keep their relative positions.
        return ProgressSyncDao_Impl.runAckOutbox(this.partnerKey, this.first, this.second, (SQLiteConnection) obj);
    }
}
