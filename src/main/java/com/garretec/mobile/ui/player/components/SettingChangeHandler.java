/*
 * One Function1 type serves three unrelated uses. The kind value chosen at construction selects
 * the branch, and target's runtime type must match that branch, or its cast throws
 * ClassCastException. Case 0 always returns the same fixed result; the other two return whatever
 * the delegated call returns.
 */
package com.garretec.mobile.ui.player.components;

import androidx.sqlite.SQLiteConnection;

import com.garretec.tv.data.database.dao.EpisodeLockDao_Impl;

import io.ktor.server.cio.CIOApplicationEngine;

import kotlin.jvm.functions.Function1;

/**
 * Shared Function1 whose behaviour depends on {@code kind}: 0 logs and forwards a speed change,
 * 1 runs an episode lock query, anything else forwards to the CIO engine.
 */
public final class SettingChangeHandler implements Function1 {

    public final int kind;
    public final Object target;

    public SettingChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                // A null p1 fails when it is unboxed on the next line. Otherwise the same boxed
                // Float is logged and then forwarded to target unchanged.
                Float fValue = (Float) p1;
                float f = fValue;
                timber.log.Timber.d("[DanmakuSettings] Speed changed: " + f);
                ((Function1) target).invoke(fValue);
                return O5.F_2.a;
            }
            case 1: {
                // Here target must be a String and p1 a SQLiteConnection, and the query result is
                // returned to the caller as is.
                String language = (String) target;
                SQLiteConnection connection = (SQLiteConnection) p1;
                return EpisodeLockDao_Impl.queryByMediaType(language, connection);
            }
            // Any kind other than 0 or 1, including a negative value, ends up in this branch.
            default: {
                CIOApplicationEngine engine = (CIOApplicationEngine) target;
                Throwable throwable = (Throwable) p1;
                return CIOApplicationEngine.c(engine, throwable);
            }
        }
    }
}
