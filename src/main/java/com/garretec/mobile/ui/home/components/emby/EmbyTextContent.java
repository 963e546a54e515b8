/*
 * Draws the captured string through C5_2.b when the composer check passes, and otherwise skips the
 * group.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class EmbyTextContent implements Function2 {
    public final String $text;

    public EmbyTextContent(String text) {
        this.$text = text;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer) p0;
        // This cast is to Integer, so any other Number subtype passed here throws
        // ClassCastException.
        int $changed = ((Integer) p1).intValue();
        if ($composer.D($changed & 1, ($changed & 3) != 2)) {
            C5_2.b(this.$text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        } else {
            $composer.skipToGroupEnd();
        }
        return O5.F_2.a;
    }
}
