/*
 * Function1 that takes a season number, resets the captured seasonState to 0, then asks the view
 * model to select that season.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeasonSelectionHandler implements Function1 {
    public final DetailViewModel viewModel;
    public final MutableState seasonState;

    public SeasonSelectionHandler(final DetailViewModel viewModel, final MutableState seasonState) {
        this.viewModel = viewModel;
        this.seasonState = seasonState;
    }

    @Override
    public final Object invoke(Object o0) {
        int season = (Integer) o0;
        // The reset happens before selectSeason, so anything reading seasonState during that call
        // already sees 0.
        this.seasonState.setValue(Integer.valueOf(0));
        this.viewModel.selectSeason(season);
        return Unit.INSTANCE;
    }
}
