/*
 * Forwards a Float to PlayerViewModel.updateSliderValue and returns Unit.
 */
package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderFloatHandler implements Function1 {
    public final PlayerViewModel viewModel;

    public SliderFloatHandler(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A null or non-Float argument throws here, before the view model is called.
        float fFloatValue = ((Float) obj).floatValue();
        this.viewModel.updateSliderValue(fFloatValue);
        return Unit.INSTANCE;
    }
}
