/*
 * Each call builds a fresh HidePanelCoroutine from the stored state and index. It hands that
 * object to A7.f_2.c with the stored scope, so no coroutine object is shared between calls.
 */
package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchAltCoroutineAction implements Function0 {
    public final int index;
    public final CoroutineScope scope;
    public final D.e_2 state;

    public LaunchAltCoroutineAction(CoroutineScope coroutineScope, D.e_2 state, int i) {
        this.scope = coroutineScope;
        this.state = state;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HidePanelCoroutine hidePanelCoroutine = new HidePanelCoroutine(this.state, this.index, null);
        // The two nulls and the 3 are passed the same way in LaunchCoroutineAction; only the
        // coroutine type differs.
        A7.f_2.c(this.scope, null, null, hidePanelCoroutine, 3);
        return Unit.INSTANCE;
    }
}
