/*
 * Each call builds a fresh ShowPanelCoroutine from the stored state and index. It passes that
 * object to A7.f_2.c with the stored scope, so repeated calls each get their own object.
 */
package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchCoroutineAction implements Function0 {
    public final int index;
    public final CoroutineScope scope;
    public final D.e_2 state;

    public LaunchCoroutineAction(CoroutineScope coroutineScope, D.e_2 state, int i) {
        this.scope = coroutineScope;
        this.state = state;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The trailing null is passed the same way as in HidePanelCoroutine's construction.
        ShowPanelCoroutine showPanelCoroutine = new ShowPanelCoroutine(this.state, this.index, null);
        A7.f_2.c(this.scope, null, null, showPanelCoroutine, 3);
        return Unit.INSTANCE;
    }
}
