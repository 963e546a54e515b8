/*
 * Forwards a Float to PlayerViewModel.updateDanmakuSpeed and returns Unit, so Kotlin code can use
 * it as a (Float) -> Unit callback.
 */
package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DanmakuSpeedChangeHandler implements Function1 {
    public final PlayerViewModel viewModel;

    public DanmakuSpeedChangeHandler(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a Float; a Double or null fails here.
        float fFloatValue = ((Float) obj).floatValue();
        this.viewModel.updateDanmakuSpeed(fFloatValue);
        return Unit.INSTANCE;
    }
}
