/*
 * Adapts a two-argument block into a one-argument function, so that several lambda bodies share a
 * single class. The variant field chooses how the single argument is split into the two values
 * passed to the block.
 */
package com.garretec.mobile.ui.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ValueForwardingLambda implements Function1 {
    // Selects which of the shared lambda bodies runs.
    public final int variant;
    public final Function2 block;

    public ValueForwardingLambda(int i, Function2 function2) {
        this.variant = i;
        this.block = function2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Variant 0 expects an Integer and unboxes it, so a null argument throws here. It
                // then forwards the Integer with an empty string as the second value.
                Integer num = (Integer) obj;
                num.intValue();
                this.block.invoke(num, "");
                return Unit.INSTANCE;
            default:
                // Any other variant forwards the value read from state.e as the first argument.
                // The second argument is state.f run through r.U0_2.a.b.
                r.k_2 state = (r.k_2) obj;
                Object value = state.e.getValue();
                r.H0_2 converter = r.U0_2.a;
                Object converted = converter.b.invoke(state.f);
                this.block.invoke(value, converted);
                return Unit.INSTANCE;
        }
    }
}
