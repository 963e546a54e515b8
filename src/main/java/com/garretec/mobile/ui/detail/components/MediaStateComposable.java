/*
 * Holds a LoadState, a config object and a Modifier.Companion, and on invoke with a Composer
 * renders DetailComponentsKt.RatingBadge with them.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.LoadState;

import kotlin.jvm.functions.Function2;

public final class MediaStateComposable implements Function2 {
    public final LoadState loadState;
    public final D4.a_2.a_3 config;
    public final Modifier.Companion modifier;

    public MediaStateComposable(LoadState loadState, D4.a_2.a_3 config, Modifier.Companion modifier, int i) {
        this.loadState = loadState;
        this.config = config;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The modifier field is typed as Modifier.Companion, so only that companion value can be
        // stored here, never a chained Modifier; the trailing argument always derives from 1.
        DetailComponentsKt.RatingBadge(this.loadState, this.config, this.modifier, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
