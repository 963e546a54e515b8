/*
 * Function1 that is chosen by classId at construction. With 0, it calls
 * MediaSourceDao_Impl.runDeleteAllSources on the given connection. With any other value, it passes
 * an OutgoingContent to ApplicationResponseFunctionsJvmKt.d.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.http.content.OutgoingContent;
import io.ktor.server.response.ApplicationResponseFunctionsJvmKt;

import kotlin.jvm.functions.Function1;

public final class MediaSourceDispatcher implements Function1 {

    public final int classId;

    public MediaSourceDispatcher(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Apart from classId nothing is captured, so each call depends only on its argument, which
        // must match the branch's cast.
        switch (this.classId) {
            case 0:
                return MediaSourceDao_Impl.runDeleteAllSources((SQLiteConnection) obj);
            default:
                return ApplicationResponseFunctionsJvmKt.d((OutgoingContent) obj);
        }
    }
}
