/*
 * Stateless Function1 that passes its SQLiteConnection argument to
 * MediaVersionPreferenceDao_Impl.deleteOrphanedPreferences and returns that call's result.
 */
package com.garretec.tv.data.database.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class MediaVersionPreferenceQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MediaVersionPreferenceDao_Impl.deleteOrphanedPreferences((SQLiteConnection) obj);
    }
}
