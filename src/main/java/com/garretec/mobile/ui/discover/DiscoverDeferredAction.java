/*
 * Runs one of two deferred actions chosen by kind. Kind 0 casts the target to DiscoverViewModel
 * and triggers a manual rankings refresh. Any other kind casts the target to a MutableState and
 * sets it to false.
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DiscoverDeferredAction implements Function0 {
    public final int kind;
    public final Object target;

    public DiscoverDeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((DiscoverViewModel) this.target).refreshRankingsManually();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
