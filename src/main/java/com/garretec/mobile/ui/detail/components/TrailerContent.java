/*
 * Composable lambda that holds the arguments for TrailerComponentsKt.TrailerCard and forwards them
 * unchanged each time it runs. These are a trailer, title, subtitle, play callback, playing flag,
 * a nested composable for the player and a modifier. It uses ChangedFlags.update(1) in place of
 * the obj2 value.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.tv.data.model.TrailerInfo;

import common.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class TrailerContent implements Function2 {
    public final TrailerInfo trailer;
    public final String title;
    public final String subtitle;
    public final Function0 onPlay;
    public final boolean isPlaying;
    /**
     * Itself a Function2 handed to TrailerCard, which decides whether and when to invoke it.
     */
    public final Function2 playerContent;
    public final Modifier modifier;

    public TrailerContent(TrailerInfo trailerInfo, String str, String str2, Function0 function0, boolean z, Function2 function2, Modifier modifier, int i) {
        this.trailer = trailerInfo;
        this.title = str;
        this.subtitle = str2;
        this.onPlay = function0;
        this.isPlaying = z;
        this.playerContent = function2;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Function2 function2 = this.playerContent;
        Modifier modifier = this.modifier;
        TrailerComponentsKt.TrailerCard(this.trailer, this.title, this.subtitle, this.onPlay, this.isPlaying, function2, modifier, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}
