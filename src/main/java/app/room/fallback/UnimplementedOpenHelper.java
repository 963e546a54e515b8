/*
 * Implements the open-helper and delegating interfaces, but the constructor itself executes throw
 * null, so calling it raises NullPointerException and yields no instance. The other methods,
 * including the synchronized close, throw the same way, and getDelegate returns null.
 */
package app.room.fallback;

import androidx.room.DelegatingOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnimplementedOpenHelper implements SupportSQLiteOpenHelper, DelegatingOpenHelper {

    @Override
    public final synchronized void close() {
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

    public UnimplementedOpenHelper() {
        throw null;
    }
}
