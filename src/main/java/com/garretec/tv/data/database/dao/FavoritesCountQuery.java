/*
 * Stateless Function1 that passes its SQLiteConnection argument to
 * FavoritesDao_Impl.querySyncStatusPending and returns that call's result.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class FavoritesCountQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return FavoritesDao_Impl.querySyncStatusPending((SQLiteConnection) obj);
    }
}
