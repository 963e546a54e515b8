/*
 * Function1 that picks one of two actions by classId. With 0, it inserts a captured
 * DetailMetaCacheEntity through a captured DAO on the connection it receives. With any other
 * value, it hands a captured String and Function1, plus an ApplicationCallPipeline, to
 * CreatePluginUtilsKt.c.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.garretec.tv.data.database.entity.DetailMetaCacheEntity;

import io.ktor.server.application.ApplicationCallPipeline;
import io.ktor.server.application.CreatePluginUtilsKt;

import kotlin.jvm.functions.Function1;

public final class DetailMetaCacheDispatcher implements Function1 {

    public final int classId;

    /**
     * Holds the DAO when classId is 0, otherwise a String.
     */
    public final Object first;

    /**
     * Holds the entity to insert when classId is 0, otherwise a Function1.
     */
    public final Object second;

    public DetailMetaCacheDispatcher(int i, Object obj, Object obj2) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts both captures and the argument only when invoke runs, so mismatched
        // types throw ClassCastException here.
        switch (this.classId) {
            case 0:
                return DetailMetaCacheDao_Impl.insertOnConnection((DetailMetaCacheDao_Impl) this.first, (DetailMetaCacheEntity) this.second, (SQLiteConnection) obj);
            default:
                return CreatePluginUtilsKt.c((String) this.first, (Function1) this.second, (ApplicationCallPipeline) obj);
        }
    }
}
