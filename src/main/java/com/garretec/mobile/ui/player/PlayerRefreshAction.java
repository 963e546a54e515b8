/*
 * Callback that forwards to PlayerViewModel.refreshPlayer each time it is invoked; the view model
 * does all the work.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;

public final class PlayerRefreshAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;

    public PlayerRefreshAction(PlayerViewModel playerViewModel) {
        this.player = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.player.refreshPlayer();
        return O5.F_2.a;
    }
}
