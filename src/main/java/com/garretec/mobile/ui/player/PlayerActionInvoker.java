/*
 * Forwards a no-argument action to PlayerViewModel.onPlayerAction and returns Unit.
 */
package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerActionInvoker implements Function0 {
    public final PlayerViewModel viewModel;

    public PlayerActionInvoker(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.viewModel.onPlayerAction();
        return Unit.INSTANCE;
    }
}
