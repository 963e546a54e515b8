/*
 * A zero-argument callback whose behaviour is fixed by the mode given at construction. Mode 0
 * stores an empty string in a MutableState; any other mode returns AppDatabase_Impl.createDaoImpl
 * for the stored database.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import com.garretec.tv.data.database.AppDatabase_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearTextOrCloseDbAction implements Function0 {
    public final int mode;
    public final Object target;

    public ClearTextOrCloseDbAction(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((MutableState) this.target).setValue("");
                return Unit.INSTANCE;
            default:
                // Any mode other than 0, such as 1 or -1, lands here, so target must be an
                // AppDatabase_Impl or the cast throws.
                return AppDatabase_Impl.createDaoImpl((AppDatabase_Impl) this.target);
        }
    }
}
