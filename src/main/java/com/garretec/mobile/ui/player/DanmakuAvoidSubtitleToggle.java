/*
 * Forwards a Boolean setting from a one-argument callback to
 * PlayerViewModel.updateDanmakuAvoidSubtitle.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function1;

public final class DanmakuAvoidSubtitleToggle implements Function1 {
    public final /* synthetic */ PlayerViewModel player;

    public DanmakuAvoidSubtitleToggle(PlayerViewModel playerViewModel) {
        this.player = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean, or the cast or the unboxing throws.
        this.player.updateDanmakuAvoidSubtitle(((Boolean) obj).booleanValue());
        return O5.F_2.a;
    }
}
