/*
 * Captures a partner key and an int version, then returns
 * MediaVersionPreferenceDao_Impl.selectPreference for them on the connection given to invoke.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MediaVersionPreferenceWriter implements Function1 {

    public final String partnerKey;

    public final int version;

    public MediaVersionPreferenceWriter(int i, String str) {
        this.version = i;
        this.partnerKey = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The key comes before the version here, the reverse of the constructor's (int, String)
        // order.
        return MediaVersionPreferenceDao_Impl.selectPreference(this.partnerKey, this.version, (SQLiteConnection) obj);
    }
}
