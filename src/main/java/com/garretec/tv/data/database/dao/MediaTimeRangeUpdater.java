/*
 * Captures a partner key, a source key and two long bounds. Invoking it with a connection runs
 * MediaDao_Impl.updateTimeRange with them and returns that call's result.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MediaTimeRangeUpdater implements Function1 {

    public final String partnerKey;

    public final String sourceKey;
    public final long rangeStart;
    public final long rangeEnd;

    public MediaTimeRangeUpdater(String str, String str2, long j, long j2) {
        this.rangeStart = j;
        this.partnerKey = str;
        this.sourceKey = str2;
        this.rangeEnd = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The call interleaves strings and longs as (partnerKey, rangeStart, sourceKey, rangeEnd).
        // Swapping the two strings or the two longs still compiles, so their positions need care.
        return MediaDao_Impl.updateTimeRange(this.partnerKey, this.rangeStart, this.sourceKey, this.rangeEnd, (SQLiteConnection) obj);
    }
}
