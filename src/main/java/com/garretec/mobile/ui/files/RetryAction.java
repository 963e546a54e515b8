/*
 * Click handler that calls cancelPollingAndReset() on the captured PlexSourceViewModel and returns
 * Unit, with no other effect.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;

public final class RetryAction implements Function0 {
    public final PlexSourceViewModel viewModel;

    public RetryAction(PlexSourceViewModel plexSourceViewModel) {
        this.viewModel = plexSourceViewModel;
    }

    @Override
    public final Object invoke() {
        this.viewModel.cancelPollingAndReset();
        return kotlin.Unit.INSTANCE;
    }
}
