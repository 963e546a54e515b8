/*
 * Captures a limit, a partner key and a DAO, then returns MediaDao_Impl.lookupByPartnerKey for
 * them on the connection passed to invoke.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MediaLookupQuery implements Function1 {

    public final int limit;

    public final String partnerKey;
    public final MediaDao_Impl dao;

    public MediaLookupQuery(int i, MediaDao_Impl mediaDao_Impl, String str) {
        this.partnerKey = str;
        this.limit = i;
        this.dao = mediaDao_Impl;
    }

    @Override
    public final Object invoke(Object obj) {
        // Arguments go in the order key, limit, DAO, connection, which differs from the
        // constructor's (limit, dao, key) order.
        return MediaDao_Impl.lookupByPartnerKey(this.partnerKey, this.limit, this.dao, (SQLiteConnection) obj);
    }
}
