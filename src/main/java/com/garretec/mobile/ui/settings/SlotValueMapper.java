/*
 * Maps according to variant: variant 0 returns the Long it is given, while any other variant packs
 * the two floats of an r.p_2 into a j1.i_2.
 */
package com.garretec.mobile.ui.settings;

import kotlin.jvm.functions.Function1;

public final class SlotValueMapper implements Function1 {
    public final int variant;

    public SlotValueMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.variant) {
            case 0:
                {
                    Long l = (Long) input;
                    // The result of longValue is discarded; a null input throws
                    // NullPointerException here.
                    l.longValue();
                    return l;
                }
            default:
                {
                    r.p_2 vector = (r.p_2) input;
                    float first = vector.a;
                    // The 0xffffffffL mask below stops the sign bits of a negative second value
                    // from filling the high half.
                    float second = vector.b;
                    // Packs both floats into one long, the first in the high 32 bits
                    long packed = (long) Float.floatToRawIntBits(first) << 32 | Float.floatToRawIntBits(second) & 0xffffffffL;
                    // Example: first 1.0f has raw bits 0x3F800000 and second 0.0f has 0, so packed
                    // is 0x3F80000000000000.
                    return new j1.i_2(packed);
                }
        }
    }
}
