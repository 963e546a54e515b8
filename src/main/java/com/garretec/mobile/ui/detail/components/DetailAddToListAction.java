/*
 * Captures three ColorPalette values and a modifier and replays them into
 * DetailScreenComponents.PaletteBackground when invoked with a Composer and an int. invoke only
 * casts and unboxes its arguments. invokeContent reads the four fields and supplies flags from
 * ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import graphics.ColorPalette;

import kotlin.jvm.functions.Function2;

public final class DetailAddToListAction implements Function2 {
    public final ColorPalette first;
    public final ColorPalette second;
    public final ColorPalette third;
    public final Modifier modifier;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        ColorPalette first = this.first;
        ColorPalette second = this.second;
        ColorPalette third = this.third;
        Modifier modifier = this.modifier;
        // The order is positional: first, second, third, then modifier. All three palettes share
        // one type, so swapping them would still compile but pass them to the wrong positions.
        DetailScreenComponents.PaletteBackground(first, second, third, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public DetailAddToListAction(ColorPalette first, ColorPalette second, ColorPalette third, Modifier modifier, int changed) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
