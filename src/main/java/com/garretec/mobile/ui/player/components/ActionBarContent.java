/*
 * Holds a playback speed, a click callback and a modifier so that a later call with a composer
 * renders PlaybackSpeedComponents.SpeedButton with exactly those values.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionBarContent implements Function2 {
    public final float speed;
    public final Function0 onClick;
    public final Modifier.a_2 modifier;

    public ActionBarContent(float speed, Function0 onClick, Modifier.a_2 modifier, int changed) {
        this.speed = speed;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        float speed = this.speed;
        Function0 onClick = this.onClick;
        Modifier.a_2 modifier = this.modifier;
        // The composer arrives untyped through Function2 and is cast here. The second invoke
        // argument is ignored, and a value built from the constant 1 is passed in its place.
        PlaybackSpeedComponents.SpeedButton(speed, onClick, modifier, (Composer) rawComposer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
