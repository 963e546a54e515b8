/*
 * Writes the upper 32 bits of a j1.p_2 argument's packed long field a into the captured
 * MutableIntState through l.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

public final class HighWordIntSetter implements Function1 {
    public final MutableIntState $state;

    public HighWordIntSetter(MutableIntState state) {
        this.$state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Upper 32 bits of the packed value
        int pack = (int) (((j1.p_2) value).a >> 32);
        // The shift keeps the sign, so 0x0000000A00000014 gives 10 and 0xFFFFFFFF00000000 gives
        // -1.
        this.$state.l(pack);
        return O5.F_2.a;
    }
}
