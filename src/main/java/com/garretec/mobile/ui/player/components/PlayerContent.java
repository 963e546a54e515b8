/*
 * Captures a PlayerViewModel, a click callback, an enabled flag, a Modifier and an int, and on
 * each invoke with a composer calls PlayerComposables.playerContent again with all of them.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.PlayerViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerContent implements Function2 {
    public final PlayerViewModel playerState;
    public final Function0 onClick;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedBits;

    public PlayerContent(PlayerViewModel playerState, Function0 onClick, boolean enabled, Modifier modifier, int changedBits) {
        this.playerState = playerState;
        this.onClick = onClick;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // changedBits | 1 always sets bit 0 before b0.L0_2.a, so a stored 0 is sent as
        // b0.L0_2.a(1); the p2 value does not feed into the call.
        PlayerComposables.playerContent(this.playerState, this.onClick, this.enabled, this.modifier, composer, b0.L0_2.a(this.changedBits | 1));
        return O5.F_2.a;
    }
}
