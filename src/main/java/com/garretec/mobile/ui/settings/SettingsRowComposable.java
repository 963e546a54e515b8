/*
 * Holds the arguments for one ColorSelector call and replays them when invoked, with the given
 * Composer and ChangedFlags.of(1); the constructor's changed value is discarded.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class SettingsRowComposable implements Function2 {
    public final SubtitleTextColor color;
    public final int index;
    public final String label;
    /**
     * Forwarded unchanged to ColorSelector; this class never calls it itself.
     */
    public final Function1 onSelect;

    public SettingsRowComposable(String label, int index, SubtitleTextColor subtitleTextColor, Function1 onSelect, int changed) {
        this.label = label;
        this.index = index;
        this.color = subtitleTextColor;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The Integer argument is unboxed and not used, so the flags passed are ChangedFlags.of(1)
        // on every call.
        SubtitleSettingsComposablesKt.ColorSelector(this.label, this.index, this.color, this.onSelect, (Composer) obj, ChangedFlags.of(1));
        return kotlin.Unit.INSTANCE;
    }
}
