/*
 * Click action that asks the detail view model to toggle the item's favourite state and returns
 * kotlin.Unit.INSTANCE.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function0;

public final class FavoriteToggleAction implements Function0 {
    public final DetailViewModel viewModel;

    public FavoriteToggleAction(DetailViewModel detailViewModel) {
        this.viewModel = detailViewModel;
    }

    @Override
    public final Object invoke() {
        this.viewModel.toggleFavorite();
        return kotlin.Unit.INSTANCE;
    }
}
