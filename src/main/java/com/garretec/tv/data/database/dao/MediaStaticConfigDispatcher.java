/*
 * Function1 that is chosen by classId at construction. With 0, it calls
 * MediaDao_Impl.executeWithConnection on the connection it receives. With any other value, it
 * forwards the argument to StaticContentConfig.e.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.server.http.content.StaticContentConfig;

import kotlin.jvm.functions.Function1;

public final class MediaStaticConfigDispatcher implements Function1 {

    public final int classId;

    public MediaStaticConfigDispatcher(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return MediaDao_Impl.executeWithConnection((SQLiteConnection) obj);
            default:
                // Unlike the first branch, the argument is passed through uncast, so no
                // ClassCastException can arise at this point.
                return StaticContentConfig.e(obj);
        }
    }
}
