package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BrowsePositionQuery implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Holds no state; each call passes its connection to deleteAllInConnection, as deleteAll() does.
        BrowsePositionDao_Impl.Companion.deleteAllInConnection("DELETE FROM browse_position", (SQLiteConnection) obj);
        return Unit.INSTANCE;
    }
}
