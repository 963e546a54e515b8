/*
 * Captures every value and callback the danmaku settings screen needs, then replays them in a
 * single call to DanmakuComposables.danmakuSettingsScreen when invoked with a composer. All
 * twenty-five fields are final and are passed in the same order they are declared and assigned.
 * Many of them share the types Function0 or Function1, so a swapped pair in the constructor or in
 * invoke would still compile but would wire the wrong handler. Any new setting has to be added in
 * three places, the field, the constructor and the invoke call, at the matching position.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.DanmakuSettings;
import com.garretec.mobile.ui.player.danmaku.DanmakuState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public final class DanmakuSettingsPanelContent implements Function2 {
    public final boolean visible;
    public final DanmakuState danmakuState;
    public final DanmakuSettings settings;
    /**
     * The list is held as a raw List, so its element type is not checked here. Callers must supply
     * elements of the type danmakuSettingsScreen expects.
     */
    public final List sources;
    public final String selectedSourceId;
    public final Function0 onDismiss;
    public final Function0 onBack;
    public final Function0 onReload;
    public final Function1 onToggleEnabled;
    /**
     * This is the only two-argument callback in the group; the other change handlers are
     * single-argument Function1 values.
     */
    public final Function2 onSourceToggle;
    public final Function1 onOpacityChange;
    public final Function1 onFontScaleChange;
    public final Function0 onResetSettings;
    /**
     * The Flow object itself is forwarded, not a value read from it, so this class never collects
     * it.
     */
    public final Flow statusFlow;
    public final Function1 onSpeedChange;
    public final Function1 onDensityChange;
    public final Function0 onOpenFilters;
    public final Function1 onDisplayAreaChange;
    public final Function1 onMergeDuplicatesChange;
    public final Function1 onStrokeChange;
    public final Function1 onBoldChange;
    public final Function1 onOffsetChange;
    public final Function1 onTopEnabledChange;
    public final Function1 onBottomEnabledChange;
    public final Function1 onScrollEnabledChange;

    /**
     * Each argument is stored unchanged, with no null checks. The trailing int is accepted but not
     * kept.
     */
    public DanmakuSettingsPanelContent(boolean visible, DanmakuState danmakuState, DanmakuSettings settings, List sources, String selectedSourceId, Function0 onDismiss, Function0 onBack, Function0 onReload, Function1 onToggleEnabled, Function2 onSourceToggle, Function1 onOpacityChange, Function1 onFontScaleChange, Function0 onResetSettings, Flow statusFlow, Function1 onSpeedChange, Function1 onDensityChange, Function0 onOpenFilters, Function1 onDisplayAreaChange, Function1 onMergeDuplicatesChange, Function1 onStrokeChange, Function1 onBoldChange, Function1 onOffsetChange, Function1 onTopEnabledChange, Function1 onBottomEnabledChange, Function1 onScrollEnabledChange, int changed) {
        this.visible = visible;
        this.danmakuState = danmakuState;
        this.settings = settings;
        this.sources = sources;
        this.selectedSourceId = selectedSourceId;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.onReload = onReload;
        this.onToggleEnabled = onToggleEnabled;
        this.onSourceToggle = onSourceToggle;
        this.onOpacityChange = onOpacityChange;
        this.onFontScaleChange = onFontScaleChange;
        this.onResetSettings = onResetSettings;
        this.statusFlow = statusFlow;
        this.onSpeedChange = onSpeedChange;
        this.onDensityChange = onDensityChange;
        this.onOpenFilters = onOpenFilters;
        this.onDisplayAreaChange = onDisplayAreaChange;
        this.onMergeDuplicatesChange = onMergeDuplicatesChange;
        this.onStrokeChange = onStrokeChange;
        this.onBoldChange = onBoldChange;
        this.onOffsetChange = onOffsetChange;
        this.onTopEnabledChange = onTopEnabledChange;
        this.onBottomEnabledChange = onBottomEnabledChange;
        this.onScrollEnabledChange = onScrollEnabledChange;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        // The first argument is cast to Composer and the second is ignored. The last argument is
        // derived from the constant 196609 rather than from the incoming value.
        DanmakuComposables.danmakuSettingsScreen(this.visible, this.danmakuState, this.settings, this.sources, this.selectedSourceId, this.onDismiss, this.onBack, this.onReload, this.onToggleEnabled, this.onSourceToggle, this.onOpacityChange, this.onFontScaleChange, this.onResetSettings, this.statusFlow, this.onSpeedChange, this.onDensityChange, this.onOpenFilters, this.onDisplayAreaChange, this.onMergeDuplicatesChange, this.onStrokeChange, this.onBoldChange, this.onOffsetChange, this.onTopEnabledChange, this.onBottomEnabledChange, this.onScrollEnabledChange, (Composer) rawComposer, b0.L0_2.a(196609));
        return O5.F_2.a;
    }
}
