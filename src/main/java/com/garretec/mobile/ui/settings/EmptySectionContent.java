/*
 * Content lambda with no captured state. It renders ProgressSyncComposablesKt.progressSyncCard
 * with the invoking Composer and flags converted from the constant 1, so every invocation produces
 * the same call.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class EmptySectionContent implements Function2 {
    public EmptySectionContent() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        ProgressSyncComposablesKt.progressSyncCard(composer, flags);
        return UnitValue.instance;
    }
}
