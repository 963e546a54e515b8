/*
 * Stateless composable body that draws the text of the episode_panel_all string resource at a size
 * built from 12, or calls composer.x instead.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class EpisodePanelAllLabel implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Composer composer = (Composer) rawComposer;
        int intValue = ((Integer) rawChanged).intValue();
        ArtworkScraper artworkScraper = ArtworkScraper.INSTANCE;
        // The choice depends on D's result for bit 0 of the changed flags and on whether the low
        // two bits differ from 2. For flags equal to 2 the second argument is false.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            C5_2.b(S0.e_2.b(composer, resources.StringResources.episode_panel_all), null, 0L, j1.u_2.c(12), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131062);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
