/*
 * Stateless Function1 that passes its SQLiteConnection argument to FavoritesDao_Impl.queryAllFlow
 * and returns the result unchanged.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class FavoritesListQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return FavoritesDao_Impl.queryAllFlow((SQLiteConnection) obj);
    }
}
