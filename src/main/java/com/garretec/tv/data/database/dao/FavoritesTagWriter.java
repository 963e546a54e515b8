/*
 * Captures an id and an int, then returns FavoritesDao_Impl.deleteByTmdbIdStatement for them on
 * the connection supplied to invoke.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class FavoritesTagWriter implements Function1 {

    public final int flags;

    public final String id;

    public FavoritesTagWriter(int i, String str) {
        this.flags = i;
        this.id = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The call receives id before flags, the reverse of the constructor's order.
        return FavoritesDao_Impl.deleteByTmdbIdStatement(this.id, this.flags, (SQLiteConnection) obj);
    }
}
