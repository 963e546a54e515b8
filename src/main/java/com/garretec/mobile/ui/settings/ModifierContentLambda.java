/*
 * Replays SettingsScreen.FeedbackBar with a stored modifier and the composer passed to invoke. The
 * flags come from ChangedFlags.markChanged(1) regardless of the int argument.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import core.UnitValue;

import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class ModifierContentLambda implements Function2 {
    public final Modifier modifier;

    public ModifierContentLambda(Modifier modifier, int changed) {
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int flags = ChangedFlags.markChanged(1);
        SettingsScreen.FeedbackBar(this.modifier, composer, flags);
        return UnitValue.value;
    }
}
