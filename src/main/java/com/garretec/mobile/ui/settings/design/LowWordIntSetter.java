/*
 * Writes the lower 32 bits of a j1.p_2 argument's packed long field a into the captured
 * MutableIntState through l.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

public final class LowWordIntSetter implements Function1 {
    public final MutableIntState $state;

    public LowWordIntSetter(MutableIntState state) {
        this.$state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Lower 32 bits of the packed value
        int pack = (int) (((j1.p_2) value).a & 4294967295L);
        // The mask keeps only the low word, so 0x0000000A00000014 gives 20, and a low word of
        // 0xFFFFFFFF becomes -1 after the int cast.
        this.$state.l(pack);
        return O5.F_2.a;
    }
}
