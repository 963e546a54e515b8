/*
 * Hides a piece of UI and then notifies the view model. The shared MutableState is set to false
 * first, and PlayerViewModel.onDismiss runs after that.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAndHideAction implements Function0 {
    public final PlayerViewModel viewModel;
    public final MutableState visibleState;

    public DismissAndHideAction(PlayerViewModel playerViewModel, MutableState mutableState) {
        this.viewModel = playerViewModel;
        this.visibleState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // This runs before onDismiss, so anything onDismiss reads from this state already sees
        // false.
        this.visibleState.setValue(Boolean.FALSE);
        this.viewModel.onDismiss();
        return Unit.INSTANCE;
    }
}
