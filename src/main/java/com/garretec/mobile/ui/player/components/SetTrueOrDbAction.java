/*
 * A zero-argument callback with a mode picked at construction. Mode 0 sets a MutableState to
 * Boolean.TRUE and returns Unit; any other mode returns AppDatabase_Impl.getMediaSourceDaoImpl for
 * the stored database.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import com.garretec.tv.data.database.AppDatabase_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueOrDbAction implements Function0 {
    public final int mode;
    public final Object target;

    public SetTrueOrDbAction(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((MutableState) this.target).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                // The type of target depends on mode, so a mode that does not match the stored
                // object ends in ClassCastException.
                return AppDatabase_Impl.getMediaSourceDaoImpl((AppDatabase_Impl) this.target);
        }
    }
}
