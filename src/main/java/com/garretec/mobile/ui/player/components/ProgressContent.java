/*
 * Composable content for one quality entry: it passes the stored VideoQualityInfo and click
 * callback to QualityMenu.QualityItem.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import episode.VideoQualityInfo;

public final class ProgressContent implements Function2 {
    public final VideoQualityInfo info;
    public final Function0 onClick;

    public ProgressContent(VideoQualityInfo info, Function0 onClick, int i) {
        this.info = info;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The received int is null-checked but otherwise not used; the flags always come from
        // b0.L0_2.a(1).
        int flags = b0.L0_2.a(1);
        QualityMenu.QualityItem(this.info, onClick, composer, flags);
        return O5.F_2.a;
    }
}
