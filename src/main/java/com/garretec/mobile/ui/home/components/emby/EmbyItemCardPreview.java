/*
 * When invoked with a composer, calls EmbySectionComponents.renderEmptyMessage, passing flags
 * computed by L0_2.a(1).
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class EmbyItemCardPreview implements Function2 {
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        EmbySectionComponents.renderEmptyMessage(composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
