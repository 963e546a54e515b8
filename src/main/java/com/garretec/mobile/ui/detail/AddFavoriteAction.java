/*
 * Function1 that ignores the Offset it receives and calls addFavorite on the captured view model,
 * so the tap position never reaches the model.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddFavoriteAction implements Function1<Offset, Unit> {
    public final DetailViewModel viewModel;

    public AddFavoriteAction(final DetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke(Offset o0) {
        this.viewModel.addFavorite();
        return Unit.INSTANCE;
    }
}
