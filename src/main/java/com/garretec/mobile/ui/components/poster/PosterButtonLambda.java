/*
 * Renders the label of a PosterDisplayState as text. When the composer check passes, it resolves
 * state.getLabelRes() to a string and hands it to C5_2.b, with the remaining arguments null, zero
 * or false.
 */
package com.garretec.mobile.ui.components.poster;

import O5.F_2;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class PosterButtonLambda implements Function2 {
    public final PosterDisplayState state;

    public PosterButtonLambda(PosterDisplayState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = (Integer) changedObject;
        // The second argument is true unless the low two bits of changed equal 2; for example,
        // changed 2 gives false and 3 gives true.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b(S0.e_2.b(composer, state.getLabelRes()), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
