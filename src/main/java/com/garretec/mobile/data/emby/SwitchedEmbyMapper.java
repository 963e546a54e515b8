/*
 * Lets one Function1 class stand for two unrelated one-argument calls: an Emby configure step on
 * an S7.f_2, or a visible-history query on an SQLite connection.
 */
package com.garretec.mobile.data.emby;

import androidx.sqlite.SQLiteConnection;

import com.garretec.tv.data.database.dao.HistoryDao_Impl;

import kotlin.jvm.functions.Function1;

// Shared function object; kind selects which delegate is called.
public final class SwitchedEmbyMapper implements Function1 {
    @Override public final Object invoke(Object input) {
        switch (kind) {
            case 0: return EmbyApiClient.configure((S7.f_2) input);
            // Every kind except 0 ends up here, so 1, 2 and -1 all run the history query, and the
            // input must then be an SQLiteConnection or the cast throws.
            default: return HistoryDao_Impl.queryVisibleHistory((SQLiteConnection) input);
        }
    }
    public final int kind;
    public SwitchedEmbyMapper(int kind) { this.kind = kind; }
}
