/*
 * Sets a shared Compose MutableState to false each time it is invoked as a no-argument callback,
 * then returns kotlin.Unit.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ClearFlagAction implements Function0 {
    public final /* synthetic */ MutableState state;

    public ClearFlagAction(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Writing the state lets Compose recompose whatever reads this flag.
        this.state.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
