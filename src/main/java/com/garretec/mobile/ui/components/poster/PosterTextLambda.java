/*
 * Replays PosterDisplayModeKt.PosterDisplayMode with a captured state, color and content
 * description whenever it is invoked with a Composer. Each call forwards the stored flags with bit
 * 0 set through L0_2.a, and the second argument is not read.
 */
package com.garretec.mobile.ui.components.poster;

import O5.F_2;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class PosterTextLambda implements Function2 {
    public final PosterDisplayState state;
    public final long color;
    public final String contentDescription;
    public final int changed;

    public PosterTextLambda(PosterDisplayState state, long color, String contentDescription, int changed) {
        this.state = state;
        this.color = color;
        this.contentDescription = contentDescription;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // For example, stored flags 0 go in as 1, and flags 3 stay 3.
        int updatedChanged = L0_2.a(changed | 1);
        long color = this.color;
        String description = this.contentDescription;
        PosterDisplayModeKt.PosterDisplayMode(state, color, description, composer, updatedChanged);
        return F_2.a;
    }
}
