/*
 * Stateless Function1 that hands its SQLiteConnection argument to
 * DetailMetaCacheDao_Impl.deleteAllRows and returns that call's result unchanged.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class DetailMetaCacheQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return DetailMetaCacheDao_Impl.deleteAllRows((SQLiteConnection) obj);
    }
}
