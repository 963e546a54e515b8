/*
 * Stateless Function1 that passes its SQLiteConnection argument to
 * MediaSourceDao_Impl.countSources and returns the result unchanged.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MediaSourceQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MediaSourceDao_Impl.countSources((SQLiteConnection) obj);
    }
}
