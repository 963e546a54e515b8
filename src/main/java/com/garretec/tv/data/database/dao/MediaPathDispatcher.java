/*
 * Function1 that is chosen by classId at construction. With 0, it queries MediaDao_Impl.queryByKey
 * with a captured String key on the given connection. With any other value, it passes a captured
 * Set and a CompressedFileType to PreCompressedKt.a.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.server.http.content.CompressedFileType;
import io.ktor.server.http.content.PreCompressedKt;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class MediaPathDispatcher implements Function1 {

    public final int classId;

    /**
     * Holds a String key when classId is 0, otherwise a Set. The cast runs only inside invoke, so
     * a wrong type fails there.
     */
    public final Object captured;

    public MediaPathDispatcher(int i, Object obj) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return MediaDao_Impl.queryByKey((String) this.captured, (SQLiteConnection) obj);
            default:
                return PreCompressedKt.a((Set) this.captured, (CompressedFileType) obj);
        }
    }
}
