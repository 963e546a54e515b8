/*
 * Composable lambda that draws a badge with the label and color captured at construction by
 * calling TrailersScreenKt.Badge.
 */
package com.garretec.mobile.ui.discover.trailers;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

import core.Unit;

public final class TrailerHeaderComposable implements Function2 {
    public final String $label;
    public final long $color;

    public TrailerHeaderComposable(int changed, String label, long color) {
        this.$label = label;
        this.$color = color;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        String label = this.$label;
        long color = this.$color;
        // The incoming o1 is only dereferenced above, which throws if it is null; the mask given
        // to Badge comes from the constant 49 instead.
        int changed = ChangedFlags.updateChangedFlags(49);
        TrailersScreenKt.Badge(label, color, composer, changed);
        return Unit.instance;
    }
}
