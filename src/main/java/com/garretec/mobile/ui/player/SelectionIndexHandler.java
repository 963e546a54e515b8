/*
 * Unboxes an Integer and passes it with the view model to PlayerViewModel.selectIndex.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function1;

public final class SelectionIndexHandler implements Function1 {
    public final PlayerViewModel viewModel;

    public SelectionIndexHandler(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int iIntValue = ((Integer) obj).intValue();
        // The result of selectIndex is returned as is, unlike the other handlers here, which
        // return Unit.
        return PlayerViewModel.selectIndex(this.viewModel, iIntValue);
    }
}
