/*
 * Captures a partner key and a long, then returns ProgressSyncDao_Impl.findOutbox for them on the
 * connection passed to invoke.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ProgressSyncRecordReader implements Function1 {

    public final String partnerKey;
    public final long value;

    public ProgressSyncRecordReader(long j, String str) {
        this.value = j;
        this.partnerKey = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The key comes first and the long second, reversing the constructor's (long, String)
        // order.
        return ProgressSyncDao_Impl.findOutbox(this.partnerKey, this.value, (SQLiteConnection) obj);
    }
}
