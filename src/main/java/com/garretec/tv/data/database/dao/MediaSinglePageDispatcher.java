/*
 * Function1 that is chosen by classId at construction. With 0, it calls MediaDao_Impl.runWithDao
 * using a captured DAO and the given connection. With any other value, it passes a captured
 * Function1 and a URL to SinglePageApplicationKt.b.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.server.http.content.SinglePageApplicationKt;

import java.net.URL;

import kotlin.jvm.functions.Function1;

public final class MediaSinglePageDispatcher implements Function1 {

    public final int classId;

    /**
     * Holds a MediaDao_Impl when classId is 0 and a Function1 otherwise. A mismatch throws
     * ClassCastException only when invoke runs.
     */
    public final Object captured;

    public MediaSinglePageDispatcher(int i, Object obj) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return MediaDao_Impl.runWithDao((MediaDao_Impl) this.captured, (SQLiteConnection) obj);
            default:
                return SinglePageApplicationKt.b((Function1) this.captured, (URL) obj);
        }
    }
}
