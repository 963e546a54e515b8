/*
 * No-argument callback that calls retryMdbListSearch on the view model captured at construction
 * each time it runs, then returns Unit.
 */
package com.garretec.mobile.ui.discover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryMdbListSearchAction implements Function0 {
    public final DiscoverViewModel viewModel;

    public RetryMdbListSearchAction(DiscoverViewModel discoverViewModel) {
        this.viewModel = discoverViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.viewModel.retryMdbListSearch();
        return Unit.INSTANCE;
    }
}
