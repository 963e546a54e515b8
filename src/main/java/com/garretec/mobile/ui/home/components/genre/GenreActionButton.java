/*
 * Icon button body for the genre top bar. When the composer check passes, it passes the stored
 * click callback and the first composable from GenreComposableSingletons as the icon to y1_2.a.
 * Otherwise it skips the group. GenreTopBar builds one from its back callback.
 */
package com.garretec.mobile.ui.home.components.genre;

import androidx.compose.material3.y1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The {@code GenreActionButton} class represents the icon button of the genre top bar.
 */
public final class GenreActionButton implements Function2 {
    public final Function0 $onClick;

    public GenreActionButton(Function0 $onClick) {
        this.$onClick = $onClick;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = ((Number) p1).intValue();

        if (composer.D(i & 1, (i & 3) != 2)) {
            // The icon content is shared through the singleton holder rather than created on each
            // call.
            Function2 icon = GenreComposableSingletons.getFirstComposable();
            int i2 = 196608;
            y1_2.a(this.$onClick, null, false, null, icon, composer, i2, 30);
        } else {
            composer.skipToGroupEnd();
        }

        return O5.F_2.a;
    }
}
