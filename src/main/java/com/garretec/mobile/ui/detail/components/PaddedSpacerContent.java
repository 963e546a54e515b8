/*
 * Holds a width, a height and a modifier so DetailComponents.ShimmerPlaceholder can be called
 * again as a Function2.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaddedSpacerContent implements Function2 {
    public final float $width;
    public final float $height;
    public final Modifier $modifier;

    /**
     * Width comes first and the modifier last. The int between them is not stored.
     */
    public PaddedSpacerContent(float f, float f2, int i, Modifier modifier) {
        this.$width = f;
        this.$height = f2;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Flags are always rebuilt from 1, and the int handed to invoke is unused.
        DetailComponents.ShimmerPlaceholder(this.$width, this.$height, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
