/*
 * Draws the icon of the current state tinted with the captured color, labelled with the
 * display-mode string resolved through the composer. The icon depends only on state.
 */
package com.garretec.mobile.ui.components.poster;

import O5.F_2;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import res.Strings;

public final class PosterModeLambda implements Function2 {
    public final PosterDisplayState state;
    public final long color;

    public PosterModeLambda(PosterDisplayState state, long color) {
        this.state = state;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = (Integer) changedObject;
        // As in the other poster lambdas, the boolean is false only when the low two bits of
        // changed are 2; for example, changed 6 gives false.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            z1_2.b(state.getIcon(), S0.e_2.b(composer, Strings.poster_grid_display_mode), null, color, composer, 0,
                    4);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
