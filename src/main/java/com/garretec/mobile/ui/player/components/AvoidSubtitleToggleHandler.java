/*
 * Handles an avoid-subtitle switch change: a request that matches the current DanmakuSettings
 * value is dropped, and any other value is wrapped with onToggle and handed to
 * DanmakuComposables.debouncedClick with the coroutine scope and the shared MutableState.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class AvoidSubtitleToggleHandler implements Function1 {
    public final DanmakuSettings settings;
    public final MutableState avoidSubtitleState;
    public final Function1 onToggle;
    public final CoroutineScope scope;

    public AvoidSubtitleToggleHandler(MutableState avoidSubtitleState, DanmakuSettings settings, Function1 onToggle, CoroutineScope scope) {
        this.settings = settings;
        this.avoidSubtitleState = avoidSubtitleState;
        this.onToggle = onToggle;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is unboxed directly, so a null or non-Boolean value throws here before any
        // check runs.
        boolean enabled = (Boolean) obj;
        // Comparing against the stored setting first means a repeated tap on the value already in
        // effect never reaches the debounce path.
        if (settings.getAvoidSubtitleArea() == enabled) {
            Z8.a_2.a.d("[DanmakuSettings] Avoid subtitle already " + enabled + ", skipping");
            return O5.F_2.a;
        }
        Z8.a_2.a.d("[DanmakuSettings] Avoid subtitle toggled: " + enabled);
        // onToggle is not called here; it travels inside the update for debouncedClick to run.
        AvoidSubtitleUpdate update = new AvoidSubtitleUpdate(enabled, onToggle);
        DanmakuComposables.debouncedClick(scope, avoidSubtitleState, update);
        return O5.F_2.a;
    }
}
