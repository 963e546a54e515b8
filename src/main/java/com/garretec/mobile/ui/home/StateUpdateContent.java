/*
 * Runs one of two unrelated bodies behind one Function2, chosen by the trailing constructor int.
 * Mode 0 takes a SpotlightColors and a Boolean, writes them into two MutableStates and passes the
 * colors to HomeViewModel.setTransientMessage. Any other mode forwards two strings, an array, the
 * composer and the flag value to PreviewActivity.r and returns its result.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.tooling.PreviewActivity;

import com.garretec.mobile.ui.common.SpotlightColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StateUpdateContent implements Function2 {
    public final int mode;
    public final Object owner;
    public final Object stateA;
    public final Object stateB;

    public /* synthetic */ StateUpdateContent(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.owner = obj;
        this.stateA = obj2;
        this.stateB = obj3;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                SpotlightColors spotlightColors = (SpotlightColors) obj;
                Boolean bool = (Boolean) obj2;
                // getClass makes a null Boolean throw before either state is written.
                bool.getClass();
                ((MutableState) this.stateA).setValue(spotlightColors);
                ((MutableState) this.stateB).setValue(bool);
                ((HomeViewModel) this.owner).setTransientMessage(spotlightColors);
                return Unit.INSTANCE;
            default:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                return PreviewActivity.r((String) this.owner, (String) this.stateA, (Object[]) this.stateB, composer, intValue);
        }
    }
}
