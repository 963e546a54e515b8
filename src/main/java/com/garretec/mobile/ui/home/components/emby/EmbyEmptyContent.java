/*
 * Draws nothing of its own: it reads the incoming change flags and, when the composer check on
 * them fails, only calls skipToGroupEnd before returning.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class EmbyEmptyContent implements Function2 {
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer) p0;
        int $changed = ((Number) p1).intValue();
        if (!$composer.D($changed & 1, ($changed & 3) != 2)) {
            $composer.skipToGroupEnd();
        }
        return O5.F_2.a;
    }
}
