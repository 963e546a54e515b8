/*
 * Implements the open-helper and delegating interfaces with no working body. Each method except
 * getDelegate ends in throw null, which raises NullPointerException, and getDelegate returns null,
 * so no database can be opened or configured through it.
 */
package app.room.fallback;

import androidx.room.DelegatingOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StubOpenHelper implements SupportSQLiteOpenHelper, DelegatingOpenHelper {

    @Override
    public final void close() {
        throw null;
    }

    @Override
    @Nullable
    public final String getDatabaseName() {
        throw null;
    }

    @Override
    @NotNull
    public final SupportSQLiteOpenHelper getDelegate() {
        return null;
    }

    @Override
    @NotNull
    public final SupportSQLiteDatabase l0() {
        throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }
}
