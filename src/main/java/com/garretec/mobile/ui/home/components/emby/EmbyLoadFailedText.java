/*
 * Draws the Strings.load_failed resource through C5_2.b when the composer check passes, and
 * otherwise skips the group.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import res.Strings;

public final class EmbyLoadFailedText implements Function2 {
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = ((Number) p1).intValue();
        if (composer.D(i & 1, (i & 3) != 2)) {
            // Only the text argument is supplied; the remaining positions carry zero, null or
            // false values with a fixed trailing mask.
            C5_2.b(S0.e_2.b(composer, Strings.load_failed), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return O5.F_2.a;
    }
}
