/*
 * Returns the stored float limited to the 0–1 range on each call; for example, 1.4 gives 1.0 and
 * -0.2 gives 0.0.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

public final class ClampedOpacityProvider implements Function0 {
    public final float value;

    public ClampedOpacityProvider(float value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return kotlin.ranges.RangesKt.coerceIn(value, 0.0F, 1.0F);
    }
}
