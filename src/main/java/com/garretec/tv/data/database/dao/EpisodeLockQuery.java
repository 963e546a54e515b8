/*
 * Stateless Function1 that passes its SQLiteConnection argument to EpisodeLockDao_Impl.countAll
 * and returns the result unchanged.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class EpisodeLockQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return EpisodeLockDao_Impl.countAll((SQLiteConnection) obj);
    }
}
