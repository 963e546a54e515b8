/*
 * Function0 whose invoke branches on kind, casting target to the type that branch needs.
 */
package com.garretec.mobile.ui.player.components;

import io.ktor.server.engine.EnvironmentUtilsJvmKt;

import kotlin.jvm.functions.Function0;

public final class DispatchingAction implements Function0 {
    public final int kind;
    public final Object target;

    public DispatchingAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 runs target as a Function0 and returns Unit; any other value, such as 1, casts
        // target to String and returns the call's result, so a mismatched target throws
        // ClassCastException only at invoke time.
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return core.Unit.INSTANCE;
            default:
                return EnvironmentUtilsJvmKt.a((String) this.target);
        }
    }
}
