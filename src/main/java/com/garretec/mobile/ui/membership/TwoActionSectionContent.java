/*
 * Captures a title, a label, two callbacks and the caller's changed bits, then replays them into
 * FeatureLockSheetKt.FeatureLockSheet when called with a Composer. It is one of the wrappers that
 * keep the stored bits instead of a fixed input, forcing bit zero on before ChangedFlags.update.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TwoActionSectionContent implements Function2 {
    public final String $title;
    public final String $primaryLabel;
    public final Function0 $primaryAction;
    public final Function0 $secondaryAction;
    public final int $$changed;

    public TwoActionSectionContent(String title, String primaryLabel, Function0 primaryAction, Function0 secondaryAction, int changed) {
        this.$title = title;
        this.$primaryLabel = primaryLabel;
        this.$primaryAction = primaryAction;
        this.$secondaryAction = secondaryAction;
        this.$$changed = changed;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // For example, a stored 8 becomes 9, while a stored 9 is unchanged.
        int flags = ChangedFlags.update(this.$$changed | 1);
        // The primary action comes before the secondary one; swapping the constructor arguments
        // would swap which callback each position receives.
        FeatureLockSheetKt.FeatureLockSheet(this.$title, this.$primaryLabel, this.$primaryAction, this.$secondaryAction, composer, flags);
        return UnitValue.INSTANCE;
    }
}
