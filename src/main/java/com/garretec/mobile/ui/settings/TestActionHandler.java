/*
 * Callback that sets the captured flag state to true and then asks the CustomAiViewModel to run
 * its test operation.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class TestActionHandler implements Function0<Unit> {
    public final MutableState $flagState;
    public final CustomAiViewModel $viewModel;

    public TestActionHandler(CustomAiViewModel viewModel, MutableState state) {
        this.$viewModel = viewModel;
        this.$flagState = state;
    }

    @Override
    public final Unit invoke() {
        MutableState state = this.$flagState;

        // hardcoded Boolean.TRUE
        Boolean enabled = Boolean.TRUE;
        // The state is written before runOperation is called, so it is already true when that call
        // begins, even if the call throws.
        state.setValue(enabled);

        this.$viewModel.runOperation("test");

        return Unit.INSTANCE;
    }
}
