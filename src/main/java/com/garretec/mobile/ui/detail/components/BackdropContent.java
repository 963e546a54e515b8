/*
 * Draws the detail screen's backdrop poster as a composable lambda. When the composer.D check
 * passes, it reads the backdrop path from the UI state and builds a layer modifier from a
 * BackdropLayerTransform that holds the parallax flag and the scroll-offset supplier. It then
 * hands the path, palette, placeholder flag and modifier to DetailScreenComponents.PosterImage.
 * The transform object is kept in the composer slot and reused while its two inputs stay the same.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import common.UnitValue;

import graphics.ColorPalette;
import graphics.LayerModifiers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BackdropContent implements Function2 {
    public final DetailUiState uiState;
    public final ColorPalette palette;
    public final boolean showPlaceholder;
    public final boolean parallaxEnabled;
    public final Function0 scrollOffset;

    public BackdropContent(DetailUiState detailUiState, ColorPalette colorPalette, boolean z, boolean z2, Function0 function0) {
        this.uiState = detailUiState;
        this.palette = colorPalette;
        this.showPlaceholder = z;
        this.parallaxEnabled = z2;
        this.scrollOffset = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Bit 0 of changed is the first argument to composer.D. The second argument is false only
        // when the low two bits equal 2: changed 6 (binary 110) gives false, and changed 3 gives
        // true.
        int changed = (Integer) obj2;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            String backdropPath = this.uiState.getBackdropPath();
            Modifier.a_2 companion = Modifier.a_2.b;
            boolean parallaxEnabled = this.parallaxEnabled;
            boolean parallaxChanged = composer.d(parallaxEnabled);
            Function0 scrollOffset = this.scrollOffset;
            // The single | evaluates both composer.d and composer.M on every pass, so the second
            // call is not skipped when the first already returned true.
            boolean invalid = parallaxChanged | composer.M(scrollOffset);
            // The layer block is remembered and rebuilt only when its inputs change.
            Object layerBlock = composer.g();
            // A new transform is built and stored with composer.F when either input changed or the
            // slot value equals Composer.a_2.a. Otherwise the instance read by composer.g is
            // reused.
            if (invalid || layerBlock == Composer.a_2.a) {
                layerBlock = new BackdropLayerTransform(parallaxEnabled, scrollOffset);
                composer.F(layerBlock);
            }
            Modifier modifier = LayerModifiers.layer(companion, (Function1) layerBlock);
            boolean z = this.showPlaceholder;
            DetailScreenComponents.PosterImage(backdropPath, this.palette, z, modifier, false, composer, 0, 16);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
