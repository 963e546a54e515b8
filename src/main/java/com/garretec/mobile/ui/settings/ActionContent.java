/*
 * Composable content lambda that calls ActionButtons.Render with the captured onClick callback. It
 * takes the Composer from its first argument and builds the flags from the constant 1 through
 * ChangedFlags.updateChangedFlags.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class ActionContent implements Function2 {
    public final Function0 $onClick;

    public ActionContent(int $changed, Function0 onClick) {
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer; any other object fails here with
        // ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        ActionButtons.Render(this.$onClick, composer, flags);
        return UnitValue.instance;
    }
}
