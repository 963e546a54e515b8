/*
 * Builds the genre top bar. When the composer check passes, it combines the shared title
 * composable, a GenreActionButton wrapping the back callback, zero elevation and colours derived
 * from the palette background into one I_2.c call. Otherwise it skips the group.
 */
package com.garretec.mobile.ui.home.components.genre;

import androidx.compose.material3.I_2;
import androidx.compose.material3.K5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The {@code GenreTopBar} class represents a top bar with a back button.
 */
public final class GenreTopBar implements Function2 {
    public final Function0 $onBack;

    public GenreTopBar(Function0 $onBack) {
        this.$onBack = $onBack;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = ((Number) p1).intValue();
        if (composer.D(i & 1, (i & 3) != 2)) {
            GenreComposableSingletons genreComposableSingletons = GenreComposableSingletons.INSTANCE;
            // The title is the second shared composable from GenreComposableSingletons.
            Function2 title = GenreComposableSingletons.getSecondComposable();

            // The back callback reaches the bar only through this wrapped GenreActionButton, which
            // is created under a fixed integer key and passed as the third argument.
            i0.h_2 composableLambda = i0.i_2.c(164721577, new GenreActionButton(this.$onBack), composer);

            float elevation = 0.0f;
            // The colours argument is built from the current palette's background, read on each
            // composition.
            I_2.c(
                    title,
                    null,
                    composableLambda,
                    null,
                    elevation,
                    null,
                    K5_2.c(ColorsAccessor.currentPalette(composer).getBackground(), 0L, 0L, 0L, composer, 30),
                    composer,
                    390,
                    186);
        } else {
            composer.skipToGroupEnd();
        }
        return O5.F_2.a;
    }
}
