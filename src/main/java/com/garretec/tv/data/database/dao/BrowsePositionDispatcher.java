/*
 * Function1 whose behavior is fixed by classId at construction. With 0, it reads browse_position
 * rows matching a captured series key over the SQLite connection it is given. With any other
 * value, it passes a captured Function0 and an ApplicationCallPipeline to CreatePluginUtilsKt.e.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import io.ktor.server.application.ApplicationCallPipeline;
import io.ktor.server.application.CreatePluginUtilsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BrowsePositionDispatcher implements Function1 {

    public final int classId;

    /**
     * Holds a series key String when classId is 0 and a Function0 otherwise. Because each branch
     * casts only when invoke runs, a capture of the wrong type fails with ClassCastException at
     * the call, not in the constructor.
     */
    public final Object captured;

    public BrowsePositionDispatcher(int i, Object obj) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The SQL text and the key are passed separately, so the key binds to the single ?
                // placeholder instead of being spliced into the query.
                return BrowsePositionDao_Impl.Companion.getBySeriesKeyInConnection("SELECT * FROM browse_position WHERE seriesKey = ?", (String) this.captured, (SQLiteConnection) obj);
            default:
                return CreatePluginUtilsKt.e((Function0) this.captured, (ApplicationCallPipeline) obj);
        }
    }
}
