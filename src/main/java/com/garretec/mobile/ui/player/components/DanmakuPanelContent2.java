/*
 * Composable content lambda that renders DanmakuComposables.danmakuSourceCard for one
 * AnimeSearchResult, held in the field named danmaku, together with its close callback.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.AnimeSearchResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DanmakuPanelContent2 implements Function2 {
    public final AnimeSearchResult danmaku;
    public final Function0 onClose;

    public DanmakuPanelContent2(AnimeSearchResult anime, Function0 onClose, int changed) {
        this.danmaku = anime;
        this.onClose = onClose;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // The flags passed to the card are computed from a fixed constant on each call, whatever
        // int the caller supplies.
        DanmakuComposables.danmakuSourceCard(this.danmaku, this.onClose, composer, recompose.ChangedFlags.changedFlags(1));
        return core.Unit.INSTANCE;
    }
}
