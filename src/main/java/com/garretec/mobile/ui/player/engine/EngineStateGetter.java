/*
 * Adapts MpvBackend.notifyStreamEnd into a no-argument function bound to one backend, returning
 * whatever that call returns.
 */
package com.garretec.mobile.ui.player.engine;

import kotlin.jvm.functions.Function0;

public final class EngineStateGetter implements Function0 {
    public final MpvBackend engine;

    public EngineStateGetter(MpvBackend engine) {
        this.engine = engine;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return MpvBackend.notifyStreamEnd(this.engine);
    }
}
