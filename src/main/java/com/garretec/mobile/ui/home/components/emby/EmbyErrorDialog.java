/*
 * Renders a dialog-related element that closes itself. When the composer check passes, it reuses a
 * remembered dismiss callback and hands it, with the dismiss button content from
 * EmbySectionDecorators, to f0_2.c. Otherwise it skips the group.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EmbyErrorDialog implements Function2 {
    /**
     * Shared visibility state; the dismiss callback built in invoke writes false into it.
     */
    public final MutableState $visibleState;

    public EmbyErrorDialog(MutableState mutableState) {
        this.$visibleState = mutableState;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = ((Number) p1).intValue();
        if (composer.D(i & 1, (i & 3) != 2)) {
            // Caching the callback keeps one EmbyStateAction of kind 0 across recompositions. A
            // new one is created and stored only when the slot still holds
            // Composer.Companion.getEmpty().
            Object onDismiss = composer.rememberedValue();
            if (onDismiss == Composer.Companion.getEmpty()) {
                onDismiss = new EmbyStateAction(0, this.$visibleState);
                composer.updateRememberedValue(onDismiss);
            }
            f0_2.c((Function0) onDismiss, null, false, null, null, null, EmbySectionDecorators.getDismissButtonContent(), composer, 805306374, 510);
        } else {
            composer.skipToGroupEnd();
        }
        return O5.F_2.a;
    }
}
