/*
 * Adapts MpvBackend.notifyFileLoaded to a one-argument function bound to a single backend.
 */
package com.garretec.mobile.ui.player.engine;

import kotlin.jvm.functions.Function1;

public final class EngineIndexHandler implements Function1 {
    public final MpvBackend engine;

    public EngineIndexHandler(MpvBackend engine) {
        this.engine = engine;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object index) {
        // A non-Integer argument throws ClassCastException at this cast, while null passes through
        // to notifyFileLoaded.
        return MpvBackend.notifyFileLoaded(this.engine, (Integer) index);
    }
}
