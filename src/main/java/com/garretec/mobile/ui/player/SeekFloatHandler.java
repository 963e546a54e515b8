/*
 * One-argument callback that forwards a Float position to the view model's seekTo.
 */
package com.garretec.mobile.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Seeks the player to the received position.
public final class SeekFloatHandler implements Function1 {
    public final PlayerViewModel controller;

    public SeekFloatHandler(PlayerViewModel controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a non-null Float; anything else throws on the cast or the unboxing.
        float f = (Float) object;
        this.controller.seekTo(f);
        return Unit.INSTANCE;
    }
}
