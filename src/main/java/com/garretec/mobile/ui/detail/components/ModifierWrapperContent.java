/*
 * Calls DetailComponentsKt.RatingGap with a stored modifier, the supplied Composer and the stored
 * flags with bit 0 forced on. The int handed to invoke plays no part, so a stored 0 becomes
 * updateChangedFlags(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import lang.Unit;
import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class ModifierWrapperContent implements Function2 {
    public final Modifier modifier;

    public final int changed;

    public ModifierWrapperContent(Modifier modifier, int i) {
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        DetailComponentsKt.RatingGap(this.modifier, composer, ChangedFlags.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
