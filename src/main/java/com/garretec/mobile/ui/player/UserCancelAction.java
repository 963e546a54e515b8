/*
 * Callback that dismisses the player with the reason string user_cancel each time it is invoked,
 * through PlayerViewModel.dismissWithReason.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;

public final class UserCancelAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;

    public UserCancelAction(PlayerViewModel playerViewModel) {
        this.player = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.player.dismissWithReason("user_cancel");
        return O5.F_2.a;
    }
}
