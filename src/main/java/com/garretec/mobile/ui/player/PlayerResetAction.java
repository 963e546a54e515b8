/*
 * Callback that forwards to PlayerViewModel.resetPlayer each time it is invoked; the view model
 * does all the work.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;

public final class PlayerResetAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;

    public PlayerResetAction(PlayerViewModel playerViewModel) {
        this.player = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.player.resetPlayer();
        return O5.F_2.a;
    }
}
