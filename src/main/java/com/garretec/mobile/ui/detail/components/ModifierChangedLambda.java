/*
 * Calls DetailComponentsKt.SectionDivider again with a stored modifier and flag word. Each call
 * ORs 1 into the flags before updateChangedFlags, so a stored 4 is passed as
 * updateChangedFlags(5).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import lang.Unit;
import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class ModifierChangedLambda implements Function2 {
    public final Modifier modifier;

    public final int changed;

    public ModifierChangedLambda(Modifier modifier, int updateChangedFlags) {
        this.modifier = modifier;
        this.changed = updateChangedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        DetailComponentsKt.SectionDivider(this.modifier, composer, ChangedFlags.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
