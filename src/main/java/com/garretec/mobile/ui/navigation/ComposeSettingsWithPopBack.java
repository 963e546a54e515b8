/*
 * Builds the subtitle settings screen as a two-argument composable function. Its back callback is
 * a PopBackStack over the stored controller. The masked int decides through D whether the screen
 * is built or x runs. A new callback is created only when m returns true or g returns
 * Composer.a_2.a, and it is handed to F. Otherwise the object g returned is passed to the screen.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.SubtitleSettingsComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeSettingsWithPopBack implements Function2 {
    public final W1.I_2 navController;

    public ComposeSettingsWithPopBack(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        int intValue = ((Number) obj).intValue();
        Composer composer2 = (Composer) composer;
        if (composer2.D(intValue & 1, (intValue & 3) != 2)) {
            boolean m = composer2.m(this.navController);
            W1.I_2 appNavController = this.navController;
            Object g = composer2.g();
            if (m || g == Composer.a_2.a) {
                // PopBackStack pops with no previous-entry check, so this back action pops even
                // when no earlier entry exists.
                g = new PopBackStack(appNavController);
                composer2.F(g);
            }
            SubtitleSettingsComposables.composeSubtitleSettings((Function0) g, null, composer2, 0);
        } else {
            composer2.x();
        }
        return Unit.INSTANCE;
    }
}
