/*
 * Commits a speed value. The float goes to updateSpeed on the view model, then the state given at
 * construction is set to null.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class SpeedChangeAction implements Function1 {
    public final MutableState $showSpeedDialog$delegate;
    public final DanmakuSettingsViewModel $viewModel;

    public SpeedChangeAction(DanmakuSettingsViewModel danmakuSettingsViewModel, MutableState speedState) {
        this.$viewModel = danmakuSettingsViewModel;
        this.$showSpeedDialog$delegate = speedState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        float floatValue = ((Float) p1).floatValue();
        this.$viewModel.updateSpeed(floatValue);
        // In DanmakuSettingsContentLambda this is the speed state that SpeedStateSetter writes, so
        // a commit clears the previewed value after the view model has it.
        this.$showSpeedDialog$delegate.setValue(null);
        return Unit.INSTANCE;
    }
}
