/*
 * Function0 that turns the provider's number into a fraction of 35 percent of range, clamped to
 * 0..1.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function0;

import ranges.FloatMath;

public final class NormalizedProgressProvider implements Function0 {
    public final Function0 provider;
    public final float range;

    public NormalizedProgressProvider(final Function0 provider, final float range) {
        this.provider = provider;
        this.range = range;
    }

    @Override
    public final Object invoke() {
        // For example, range 1000 gives a divisor of 350, so 175 maps to 0.5, 500 clamps to 1.0
        // and negatives clamp to 0.
        return FloatMath.clamp(((Number) this.provider.invoke()).floatValue() / (this.range * 0.35f), 0.0f, 1.0f);
    }
}
