/*
 * Turns a Float into a whole-number percent string by scaling it with the captured factor and
 * rounding with Math.round; with factor 100, 0.456f gives 46% and 0.004f gives 0%.
 */
package com.garretec.mobile.ui.settings.design;

import kotlin.jvm.functions.Function1;

public final class PercentFormatter implements Function1 {
    public final float $factor;

    public PercentFormatter(float factor) {
        this.$factor = factor;
    }

    @Override
    public final Object invoke(Object value) {
        float floatValue = ((Float) value).floatValue();
        return Math.round(floatValue * this.$factor) + "%";
    }
}
