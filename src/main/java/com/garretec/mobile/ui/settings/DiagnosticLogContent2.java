/*
 * Content lambda that shows the diagnostic log dialog. It passes the captured back callback and
 * DiagnosticLogViewModel to SettingsComposablesKt.DiagnosticLogDialog, with flags converted from
 * the constant 7 rather than the 1 used by most of these content lambdas.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class DiagnosticLogContent2 implements Function2 {
    public final DiagnosticLogViewModel $viewModel;
    public final Function0 $onBack;

    public DiagnosticLogContent2(Function0 onBack, DiagnosticLogViewModel viewModel, int $changed) {
        this.$onBack = onBack;
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The first argument must be a Composer, otherwise the cast throws.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(7);
        SettingsComposablesKt.DiagnosticLogDialog(this.$onBack, this.$viewModel, composer, flags);
        return UnitValue.instance;
    }
}
