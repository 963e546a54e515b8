/*
 * Callback that forwards to PlayerViewModel.startPlayback each time it is invoked; the view model
 * does all the work.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;

public final class PlayerStartAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;

    public PlayerStartAction(PlayerViewModel playerViewModel) {
        this.player = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.player.startPlayback();
        return O5.F_2.a;
    }
}
