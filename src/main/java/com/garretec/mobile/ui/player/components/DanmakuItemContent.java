/*
 * Composable content lambda that draws DanmakuComposables.danmakuMatchItem for one captured match,
 * its selected flag and its click callback.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.DanmakuMatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DanmakuItemContent implements Function2 {
    public final DanmakuMatch item;
    public final Function0 onClick;
    public final boolean selected;

    public DanmakuItemContent(DanmakuMatch item, boolean selected, Function0 onClick, int changed) {
        this.item = item;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // Values go in constructor order, and every run of this lambda reuses the same captured
        // values, so a change in selection needs a new instance.
        DanmakuComposables.danmakuMatchItem(this.item, this.selected, this.onClick, composer, recompose.ChangedFlags.changedFlags(1));
        return core.Unit.INSTANCE;
    }
}
