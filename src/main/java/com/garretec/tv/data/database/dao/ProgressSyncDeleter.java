/*
 * Captures a partner key and a long, then returns ProgressSyncDao_Impl.findCloudProgress for them
 * on the connection passed to invoke.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class ProgressSyncDeleter implements Function1 {

    public final String partnerKey;
    public final long value;

    public ProgressSyncDeleter(long j, String str) {
        this.value = j;
        this.partnerKey = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The key goes first and the long second, the reverse of the constructor's (long, String)
        // order.
        return ProgressSyncDao_Impl.findCloudProgress(this.partnerKey, this.value, (SQLiteConnection) obj);
    }
}
