/*
 * Function1 that is chosen by classId at construction. With 0, it calls
 * MediaDao_Impl.queryWithConnection on the given connection. With any other value, it passes a
 * StaticContentConfig to StaticContentKt.h.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.server.http.content.StaticContentConfig;
import io.ktor.server.http.content.StaticContentKt;

import kotlin.jvm.functions.Function1;

public final class MediaStaticDispatcher implements Function1 {

    public final int classId;

    public MediaStaticDispatcher(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Apart from classId nothing is captured. The argument has to match the chosen branch's
        // cast, or ClassCastException is thrown.
        switch (this.classId) {
            case 0:
                return MediaDao_Impl.queryWithConnection((SQLiteConnection) obj);
            default:
                return StaticContentKt.h((StaticContentConfig) obj);
        }
    }
}
