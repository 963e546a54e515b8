/*
 * Stores a local danmaku file, an enabled flag and a click callback, and on each invoke with a
 * composer hands exactly those three values to DanmakuComposables.localFileRow.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.danmaku.DanmakuLocalFile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DanmakuSettingsContent implements Function2 {
    public final DanmakuLocalFile danmakuSettings;
    public final boolean enabled;
    public final Function0 onClick;

    public DanmakuSettingsContent(DanmakuLocalFile danmakuSettings, boolean enabled, Function0 onClick, int i) {
        this.danmakuSettings = danmakuSettings;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flag argument is always b0.L0_2.a(1); p2 is converted with intValue, but its value
        // does not affect the call.
        DanmakuComposables.localFileRow(this.danmakuSettings, this.enabled, this.onClick, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
