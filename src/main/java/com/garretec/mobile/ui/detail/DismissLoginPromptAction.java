/*
 * Function0 whose action is chosen by kind. Kind 0 treats target as a DetailViewModel, calls
 * dismissLoginPrompt and returns Unit. Any other kind returns CIOApplicationRequest.b applied to
 * target.
 */
package com.garretec.mobile.ui.detail;

import io.ktor.server.cio.CIOApplicationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissLoginPromptAction implements Function0 {
    public final int kind;
    public final Object target;

    public DismissLoginPromptAction(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target must match its kind; a mismatch throws ClassCastException when invoked, not at
        // construction.
        switch (this.kind) {
            case 0:
                ((DetailViewModel) this.target).dismissLoginPrompt();
                return Unit.INSTANCE;
            default:
                return CIOApplicationRequest.b((CIOApplicationRequest) this.target);
        }
    }
}
