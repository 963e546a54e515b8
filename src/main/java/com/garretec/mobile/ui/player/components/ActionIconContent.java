/*
 * Composable content lambda that, when run with a Composer, draws ProgressSliderKt.ProgressSlider
 * from four values captured at construction. The fields are final, so showing a different progress
 * value or callback needs a new instance.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import episode.PlaybackProgress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionIconContent implements Function2 {
    public final PlaybackProgress icon;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final Modifier modifier;

    public ActionIconContent(PlaybackProgress icon, Function1 onValueChange, Function0 onClick, Modifier modifier, int changed) {
        this.icon = icon;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // Arguments keep the constructor order, with the PlaybackProgress first and the modifier
        // last, and the flags come from a fixed constant on every call.
        ProgressSliderKt.ProgressSlider(this.icon, this.onValueChange, this.onClick, this.modifier, composer, recompose.ChangedFlags.changedFlags(3073));
        return core.Unit.INSTANCE;
    }
}
