/*
 * Composable content lambda that renders DanmakuComposables.episodeItem for one captured
 * EpisodeInfo and the Function0 stored as onClose.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.EpisodeInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DanmakuSettingsContent2 implements Function2 {
    public final EpisodeInfo danmaku;
    public final Function0 onClose;

    public DanmakuSettingsContent2(EpisodeInfo episodeInfo, Function0 onClose, int changed) {
        this.danmaku = episodeInfo;
        this.onClose = onClose;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // The EpisodeInfo held in the field named danmaku goes first and the callback second,
        // matching the constructor, so showing another episode needs a fresh instance.
        DanmakuComposables.episodeItem(this.danmaku, this.onClose, composer, recompose.ChangedFlags.changedFlags(1));
        return core.Unit.INSTANCE;
    }
}
