/*
 * Draws an icon from T.a_2.a() through z1_2.b, using the Strings.back resource and tinted with the
 * theme's primary colour, when the composer check passes. Otherwise it skips the group.
 */
package com.garretec.mobile.ui.home.components.genre;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

import res.Strings;

public final class GenreBackIcon implements Function2 {
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = ((Number) p1).intValue();
        GenreComposableSingletons genreComposableSingletons = GenreComposableSingletons.INSTANCE;
        if (composer.D(i & 1, (i & 3) != 2)) {
            z1_2.b(T.a_2.a(), S0.e_2.b(composer, Strings.back), null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 0, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return O5.F_2.a;
    }
}
