/*
 * Stateless Function1 that passes its SQLiteConnection argument to SemanticCacheDao_Impl.countRows
 * and returns the count result unchanged.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class SemanticCacheReader implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return SemanticCacheDao_Impl.countRows((SQLiteConnection) obj);
    }
}
