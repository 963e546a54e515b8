/*
 * Function1 that is fixed by classId at construction. With 0, it runs FavoritesDao_Impl.queryAll
 * on the connection it receives. With any other value, it passes an ApplicationEnvironmentBuilder
 * to ApplicationEnvironmentBuilderKt.a.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.server.engine.ApplicationEnvironmentBuilder;
import io.ktor.server.engine.ApplicationEnvironmentBuilderKt;

import kotlin.jvm.functions.Function1;

public final class FavoritesEnvironmentDispatcher implements Function1 {

    public final int classId;

    public FavoritesEnvironmentDispatcher(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // No state is captured apart from classId, so the argument alone decides the result. Its
        // type must match the branch, or the cast throws ClassCastException.
        switch (this.classId) {
            case 0:
                return FavoritesDao_Impl.queryAll((SQLiteConnection) obj);
            default:
                return ApplicationEnvironmentBuilderKt.a((ApplicationEnvironmentBuilder) obj);
        }
    }
}
