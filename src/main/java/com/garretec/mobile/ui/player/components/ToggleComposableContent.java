/*
 * Holds a current speed, a visibility flag, a dismiss callback, a speed-selected callback and a
 * modifier. When invoked with a composer, it renders PlaybackSpeedComponents.SpeedDialog with them
 * in that order.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleComposableContent implements Function2 {
    public final float speed;
    public final boolean visible;
    public final Function0 onDismiss;
    public final Function1 onSpeedSelected;
    public final Modifier modifier;

    public ToggleComposableContent(float speed, boolean visible, Function0 onDismiss, Function1 onSpeedSelected, Modifier modifier, int changed) {
        this.speed = speed;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.onSpeedSelected = onSpeedSelected;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        // Visibility is passed through rather than checked here. SpeedDialog is therefore called
        // on every invoke, even when visible is false.
        PlaybackSpeedComponents.SpeedDialog(this.speed, this.visible, this.onDismiss, this.onSpeedSelected, this.modifier, (Composer) rawComposer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
