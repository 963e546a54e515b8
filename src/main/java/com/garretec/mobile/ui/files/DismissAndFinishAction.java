/*
 * Stops the view model's polling and then signals completion to the caller.
 */
package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAndFinishAction implements Function0 {
    public final Function0 $onDone;
    public final PlexSourceViewModel $viewModel;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // This runs before onDone. If it throws, onDone is not called.
        this.$viewModel.cancelPollingAndReset();
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }

    public DismissAndFinishAction(PlexSourceViewModel plexSourceViewModel, Function0 onDone) {
        this.$viewModel = plexSourceViewModel;
        this.$onDone = onDone;
    }
}
