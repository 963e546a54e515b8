/*
 * Answers the cross-device resume prompt with null rather than a yes or no, then turns the hero
 * trailer off. The null passed here differs from the explicit FALSE that kind 0 of
 * DetailResumeAction sends.
 */
package com.garretec.mobile.ui.detail;

import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController;

import kotlin.jvm.functions.Function0;

public final class DetailResumeDismissAction implements Function0 {
    public final DetailViewModel viewModel;
    public final HeroTrailerController heroTrailerState;

    public DetailResumeDismissAction(DetailViewModel detailViewModel, HeroTrailerController heroTrailerController) {
        this.viewModel = detailViewModel;
        this.heroTrailerState = heroTrailerController;
    }

    @Override
    public final Object invoke() {
        this.viewModel.resolveCrossResume(null);
        this.heroTrailerState.setEnabled(false);
        return O5.F_2.a;
    }
}
