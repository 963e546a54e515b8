/*
 * Forwards a stored Modifier.a_2 value to DetailInfoSections.DetailInfoPlaceholder with the
 * supplied Composer. The flags passed are always updateChangedFlags(1); the int argument to invoke
 * does not affect them.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import lang.Unit;
import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class ModifierSectionContent implements Function2 {
    public final Modifier.a_2 modifier;

    public ModifierSectionContent(Modifier.a_2 a_2Var, int i) {
        this.modifier = a_2Var;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = ChangedFlags.updateChangedFlags(1);
        DetailInfoSections.DetailInfoPlaceholder(this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
