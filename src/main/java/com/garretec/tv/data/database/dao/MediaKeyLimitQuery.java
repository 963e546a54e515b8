/*
 * Captures a limit, a partner key and a MediaDao_Impl. Each invoke returns
 * MediaDao_Impl.queryByPartnerKeyWithLimit run on the connection it receives.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MediaKeyLimitQuery implements Function1 {

    public final int limit;

    public final String partnerKey;
    public final MediaDao_Impl dao;

    public MediaKeyLimitQuery(int i, MediaDao_Impl mediaDao_Impl, String str) {
        this.limit = i;
        this.partnerKey = str;
        this.dao = mediaDao_Impl;
    }

    @Override
    public final Object invoke(Object obj) {
        MediaDao_Impl mediaDao_Impl = this.dao;
        // The constructor takes (limit, dao, key), but this call expects (key, limit, dao,
        // connection). Any reordering of fields has to keep these positions aligned.
        return MediaDao_Impl.queryByPartnerKeyWithLimit(this.partnerKey, this.limit, mediaDao_Impl, (SQLiteConnection) obj);
    }
}
