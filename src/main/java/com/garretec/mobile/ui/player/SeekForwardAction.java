/*
 * Callback that calls PlayerViewModel.seekBy with 10 on each invoke; the positive sign is the only
 * difference from SeekBackwardAction's -10.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;

public final class SeekForwardAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;

    public SeekForwardAction(PlayerViewModel playerViewModel) {
        this.player = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.player.seekBy(10);
        return O5.F_2.a;
    }
}
