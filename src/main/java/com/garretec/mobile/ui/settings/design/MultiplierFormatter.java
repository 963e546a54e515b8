/*
 * Formats a Float as one decimal digit followed by ×, using Locale.US so the separator is a dot:
 * 1.5f gives 1.5× and 2.04f gives 2.0×.
 */
package com.garretec.mobile.ui.settings.design;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

public final class MultiplierFormatter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return String.format(Locale.US, "%.1f×", Arrays.copyOf(new Object[]{(Float) value}, 1));
    }
}
