/*
 * Function1 that is chosen by classId at construction. With 0, it calls
 * MediaSourceDao_Impl.runMarkAsMigrated with a captured String on the given connection. With any
 * other value, it passes a captured Function2 and a Route to RegexRoutingKt.f.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.server.routing.RegexRoutingKt;
import io.ktor.server.routing.Route;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MediaSourceRouteDispatcher implements Function1 {

    public final int classId;

    /**
     * Holds a String when classId is 0 and a Function2 otherwise. Each branch casts only at invoke
     * time, so a mismatch throws ClassCastException then.
     */
    public final Object captured;

    public MediaSourceRouteDispatcher(int i, Object obj) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return MediaSourceDao_Impl.runMarkAsMigrated((String) this.captured, (SQLiteConnection) obj);
            default:
                return RegexRoutingKt.f((Function2) this.captured, (Route) obj);
        }
    }
}
