/*
 * Draws an icon for one PosterDisplayState compared against another, as a content lambda. When the
 * composer check fails, it calls composer.x() and draws nothing.
 */
package com.garretec.mobile.ui.components.poster;

import O5.F_2;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class PosterCompareLambda implements Function2 {
    public final PosterDisplayState state;
    public final PosterDisplayState other;

    public PosterCompareLambda(PosterDisplayState state, PosterDisplayState other) {
        this.state = state;
        this.other = other;
    }

    // Shows the selection icon when both states match, otherwise the state's own icon.
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = (Integer) changedObject;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            PosterDisplayState other = this.other;
            // The comparison is by reference (==), so two distinct objects with equal contents
            // show the state's own icon, not the selection icon.
            PosterDisplayState current = state;
            z1_2.b(current == other ? U.j_2.a() : current.getIcon(), null, null, 0L, composer, 48, 12);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
