/*
 * Forwards a Boolean toggle to PlayerViewModel.updateDanmakuShowBottom and returns Unit.
 */
package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DanmakuShowBottomHandler implements Function1 {
    public final PlayerViewModel viewModel;

    public DanmakuShowBottomHandler(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A null or non-Boolean argument throws here, before the view model is reached.
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        this.viewModel.updateDanmakuShowBottom(zBooleanValue);
        return Unit.INSTANCE;
    }
}
