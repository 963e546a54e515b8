/*
 * Calls PlayerViewModel.loadEpisodePanel each time it is invoked, then returns kotlin.Unit, for
 * use as a no-argument UI callback.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function0;

public final class LoadEpisodePanelAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;

    public LoadEpisodePanelAction(PlayerViewModel playerViewModel) {
        this.player = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.player.loadEpisodePanel();
        return kotlin.Unit.INSTANCE;
    }
}
