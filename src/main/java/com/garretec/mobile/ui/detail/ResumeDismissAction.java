/*
 * Function0 that calls resolveCrossResume(null) on the view model and then setActive(false) on the
 * trailer controller, in that order. It is the null-argument counterpart of ResumeAuthAction kind
 * 0.
 */
package com.garretec.mobile.ui.detail;

import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResumeDismissAction implements Function0 {
    public final DetailViewModel viewModel;
    public final HeroTrailerController trailerState;

    public ResumeDismissAction(final DetailViewModel viewModel, final HeroTrailerController trailerState) {
        this.viewModel = viewModel;
        this.trailerState = trailerState;
    }

    @Override
    public final Object invoke() {
        this.viewModel.resolveCrossResume(null);
        this.trailerState.setActive(false);
        return Unit.INSTANCE;
    }
}
