/*
 * Composable content lambda that draws PlaybackSpeedComponents.SpeedDialog from a captured float
 * value, an enabled flag, two callbacks and a fixed modifier.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VolumeSliderContent implements Function2 {
    public final boolean enabled;
    public final Function0 onValueChangeFinished;
    public final Function1 onValueChange;
    public final float value;

    public VolumeSliderContent(float value, boolean enabled, Function0 onValueChangeFinished, Function1 onValueChange, int changed) {
        this.value = value;
        this.enabled = enabled;
        this.onValueChangeFinished = onValueChangeFinished;
        this.onValueChange = onValueChange;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // Arguments keep constructor order: value, enabled, the Function0 stored as
        // onValueChangeFinished, then the Function1 stored as onValueChange. The modifier is
        // always Modifier.a_2.b rather than one supplied by the caller.
        PlaybackSpeedComponents.SpeedDialog(this.value, this.enabled, this.onValueChangeFinished, this.onValueChange, Modifier.a_2.b, composer, recompose.ChangedFlags.changedFlags(1));
        return core.Unit.INSTANCE;
    }
}
