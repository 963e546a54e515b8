/*
 * Click handler for the top-danmaku switch: it logs the value the flag is about to take, then
 * passes the scope, the shared state and a SwitchingCallback built with kind 1, onChange and the
 * settings to DanmakuComposables.debouncedClick. This method itself changes no setting.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

public final class TopDanmakuToggleAction implements Function0 {
    public final CoroutineScope scope;
    public final DanmakuSettings settings;
    public final MutableState state;
    public final Function1 onChange;

    public TopDanmakuToggleAction(MutableState state, DanmakuSettings settings, Function1 onChange, CoroutineScope scope) {
        this.settings = settings;
        this.state = state;
        this.onChange = onChange;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        DanmakuSettings danmakuSettings = this.settings;
        // getShowTopDanmaku is read once, before debouncedClick runs, and its negation is logged,
        // for example false while the top layer is shown.
        logger.d("[DanmakuSettings] Top danmaku toggled: " + (!danmakuSettings.getShowTopDanmaku()));
        DanmakuComposables.debouncedClick(this.scope, this.state, new com.garretec.mobile.SwitchingCallback(1, this.onChange, danmakuSettings));
        return core.Unit.INSTANCE;
    }
}
