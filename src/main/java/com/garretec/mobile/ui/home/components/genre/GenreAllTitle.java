/*
 * Renders the Strings.all_genres_title resource through C5_2.b, coloured with the theme's primary
 * colour, when the composer check passes. Otherwise it skips the group.
 */
package com.garretec.mobile.ui.home.components.genre;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

import res.Strings;

public final class GenreAllTitle implements Function2 {
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = ((Number) p1).intValue();
        GenreComposableSingletons genreComposableSingletons = GenreComposableSingletons.INSTANCE;
        if (composer.D(i & 1, (i & 3) != 2)) {
            // The primary colour is looked up through ColorsAccessor on each composition and fills
            // the colour position; the other optional positions keep zero or null values.
            C5_2.b(S0.e_2.b(composer, Strings.all_genres_title), null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        } else {
            composer.skipToGroupEnd();
        }
        return O5.F_2.a;
    }
}
