/*
 * Dispatches a one-argument call by kind: 0 treats the argument as a picked file Uri and passes it
 * with the stored Context and Function2 to DanmakuComposables.onFilePicked, while any other kind
 * treats it as an SQLiteConnection and runs HistoryDao_Impl.runQuery with the two stored strings.
 */
package com.garretec.mobile.ui.player.components;

import android.content.Context;
import android.net.Uri;

import androidx.sqlite.SQLiteConnection;

import com.garretec.tv.data.database.dao.HistoryDao_Impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchingFunction1 implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingFunction1(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                {
                    Uri uri = (Uri) obj;
                    return DanmakuComposables.onFilePicked((Context) first, (Function2) second, uri);
                }
            // Every kind other than 0 ends up here, so an unexpected kind value is handled as a
            // query.
            default:
                {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    return HistoryDao_Impl.runQuery((String) first, (String) second, connection);
                }
        }
    }
}
