/*
 * Click handler for the scroll-danmaku switch: it logs the value the flag is about to take, then
 * passes the scope, the shared state and a ScrollDanmakuToggleHandler built from onChange and the
 * settings to DanmakuComposablesKt.debouncedClick. This method itself changes no setting.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

public final class ScrollDanmakuToggleAction implements Function0 {
    public final CoroutineScope scope;
    public final DanmakuSettings settings;
    public final MutableState state;
    public final Function1 onChange;

    public ScrollDanmakuToggleAction(MutableState state, DanmakuSettings settings, Function1 onChange, CoroutineScope scope) {
        this.settings = settings;
        this.state = state;
        this.onChange = onChange;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        DanmakuSettings danmakuSettings = this.settings;
        // getShowScrollDanmaku is read before debouncedClick and its negation is logged, so a
        // scroll layer that is currently hidden logs true.
        logger.d("[DanmakuSettings] Scroll danmaku toggled: " + (!danmakuSettings.getShowScrollDanmaku()));
        DanmakuComposablesKt.debouncedClick(this.scope, this.state, new ScrollDanmakuToggleHandler(this.onChange, danmakuSettings));
        return kotlin.Unit.INSTANCE;
    }
}
