/*
 * Clears the view model's error and then runs the follow-up callback.
 */
package com.garretec.mobile.ui.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissThenRunAction implements Function0 {
    public final Function0 $onDismissed;
    public final PlexSourceViewModel $viewModel;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // This runs before onDismissed. An exception here skips the callback.
        this.$viewModel.clearError();
        this.$onDismissed.invoke();
        return Unit.INSTANCE;
    }

    public DismissThenRunAction(PlexSourceViewModel plexSourceViewModel, Function0 onDismissed) {
        this.$viewModel = plexSourceViewModel;
        this.$onDismissed = onDismissed;
    }
}
