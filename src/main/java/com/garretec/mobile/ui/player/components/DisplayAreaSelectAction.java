/*
 * Click handler for one display-area option. It compares the area currently held in the settings
 * with this option's target area. Only when they differ does it hand a DisplayAreaApplyAction,
 * wrapping the change callback and the target, to DanmakuComposables.debouncedClick together with
 * the shared scope and click state. As a result, clicks on the already-selected area never reach
 * onDisplayAreaChange.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea;
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class DisplayAreaSelectAction implements Function0 {
    public final DanmakuDisplayArea targetArea;
    public final DanmakuSettings settings;
    /**
     * This click state is shared with debouncedClick and is only passed through, never read here.
     */
    public final MutableState clickState;
    public final Function1 onDisplayAreaChange;
    public final CoroutineScope scope;

    public DisplayAreaSelectAction(DanmakuDisplayArea targetArea, DanmakuSettings settings, MutableState clickState, Function1 onDisplayAreaChange, CoroutineScope scope) {
        this.targetArea = targetArea;
        this.settings = settings;
        this.clickState = clickState;
        this.onDisplayAreaChange = onDisplayAreaChange;
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DanmakuDisplayArea displayArea = this.settings.getDisplayArea();
        DanmakuDisplayArea danmakuDisplayArea = this.targetArea;
        // This is an identity comparison. When the settings already hold this exact area object,
        // only the skipping message is emitted and nothing is scheduled.
        if (displayArea == danmakuDisplayArea) {
            Z8.a_2.a.d("[DanmakuSettings] Display area already %s, skipping", danmakuDisplayArea);
        } else {
            Z8.a_2.a.d("[DanmakuSettings] Display area: %s", danmakuDisplayArea);
            // The change is routed through debouncedClick instead of calling onDisplayAreaChange
            // directly in this invoke.
            DanmakuComposables.debouncedClick(this.scope, this.clickState, new DisplayAreaApplyAction(this.onDisplayAreaChange, danmakuDisplayArea));
        }
        return O5.F_2.a;
    }
}
