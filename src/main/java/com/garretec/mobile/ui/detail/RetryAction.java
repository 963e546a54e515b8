/*
 * Function0 dispatching on kind. Kind 0 calls retry() on a DetailViewModel target and returns
 * Unit. Any other kind returns BaseApplicationResponse.a applied to target.
 */
package com.garretec.mobile.ui.detail;

import io.ktor.server.engine.BaseApplicationResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryAction implements Function0 {
    public final int kind;
    public final Object target;

    public RetryAction(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((DetailViewModel) this.target).retry();
                return Unit.INSTANCE;
            default:
                return BaseApplicationResponse.a((BaseApplicationResponse) this.target);
        }
    }
}
