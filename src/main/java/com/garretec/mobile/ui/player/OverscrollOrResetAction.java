/*
 * Two actions share one class, chosen by kind. Kind 0 clears a MutableState flag, and any other
 * kind refreshes overscroll fields on a t.X0_2 node.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.foundation.OverscrollFactory;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverscrollOrResetAction implements Function0 {
    public final int kind;
    public final Object target;

    public OverscrollOrResetAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        // Any kind other than 0 takes the default branch, so the target's type must match the kind
        // or the cast throws.
        switch (i) {
            case 0:
                ((MutableState) obj).setValue(Boolean.FALSE);
                break;
            default:
                // Reads the current overscroll factory for the node and recreates its effect
                b0.I_2 localKey = t.J0_2.a;
                t.X0_2 node = (t.X0_2) obj;
                OverscrollFactory overscrollFactory = (OverscrollFactory) N0.d_2.a(node, localKey);
                node.E = overscrollFactory;
                // F is cleared to null whenever no factory is found, so F never outlives the
                // factory it came from.
                node.F = overscrollFactory != null ? overscrollFactory.a() : null;
                break;
        }
        return Unit.INSTANCE;
    }
}
