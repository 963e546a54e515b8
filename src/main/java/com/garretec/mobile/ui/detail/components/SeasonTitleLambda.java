/*
 * Shows a heading for a season: it formats the season number with one string resource, nests that
 * text inside another, and passes the result with the theme's primary color and a size value to
 * C5_2.b.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import resources.StringResources;
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.detail.models.SeasonInfo;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SeasonTitleLambda implements Function2 {
    public final SeasonInfo season;

    public SeasonTitleLambda(SeasonInfo seasonInfo) {
        this.season = seasonInfo;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        // When D returns false, for example with flags 2, nothing is formatted and x is called
        // instead.
        if (composer.D(iIntValue & 1, (iIntValue & 3) != 2)) {
            // The inner call formats getSeasonNumber() with season_format; its result becomes the
            // single argument of episode_select_title, so the season text appears inside the outer
            // resource.
            String strStringResource = S0.e_2.a(StringResources.episode_select_title, new Object[]{S0.e_2.a(StringResources.season_format, new Object[]{this.season.getSeasonNumber()}, composer)}, composer);
            long primaryColor = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer);
            // The value 18 is converted by j1.u_2.c and passed to C5_2.b as its fourth argument.
            long spUnits = j1.u_2.c(18);
            C5_2.b(strStringResource, null, primaryColor, spUnits, androidx.compose.ui.text.font.i_2.i, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
