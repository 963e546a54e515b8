/*
 * Callback that checks the CustomAiViewModel's model list. A non-empty list sets the has-models
 * state to true. An empty list sets it to false, raises the empty-warning state and asks the view
 * model to run the models operation.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ModelListEmptyCheck implements Function0<Unit> {
    public final MutableState $emptyWarningState;
    public final MutableState $hasModelsState;
    public final CustomAiViewModel $viewModel;

    public ModelListEmptyCheck(CustomAiViewModel viewModel, MutableState hasModelsState, MutableState emptyWarningState) {
        this.$viewModel = viewModel;
        this.$hasModelsState = hasModelsState;
        this.$emptyWarningState = emptyWarningState;
    }

    @Override
    public final Unit invoke() {
        // The warning state is only ever set to true here and never cleared, so it stays true
        // after a later check finds models.
        if (!this.$viewModel.getModels().isEmpty()) {
            this.$hasModelsState.setValue(Boolean.TRUE);
        } else {
            this.$hasModelsState.setValue(Boolean.FALSE);
            this.$emptyWarningState.setValue(Boolean.TRUE);
            this.$viewModel.runOperation("models");
        }
        return Unit.INSTANCE;
    }
}
