/*
 * Builds the skip segment settings screen as a two-argument composable function, with a back
 * callback over the stored controller. The int argument's low bits go to D. On true, the callback
 * is rebuilt only when m returns true or g returns Composer.a_2.a, and it is then handed to F. On
 * false, x runs instead of building the screen.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.SkipSegmentSettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeSkipSegmentSettings implements Function2 {
    public final W1.I_2 navController;

    public ComposeSkipSegmentSettings(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        int intValue = ((Number) obj).intValue();
        Composer composer2 = (Composer) composer;
        // Example: 5 gives D the arguments 1 and true, because 5 & 1 is 1 and 5 & 3 is 1, not 2.
        if (composer2.D(intValue & 1, (intValue & 3) != 2)) {
            boolean m = composer2.m(this.navController);
            W1.I_2 appNavController = this.navController;
            Object g = composer2.g();
            if (m || g == Composer.a_2.a) {
                g = new SkipSegmentSettingsBack(appNavController);
                composer2.F(g);
            }
            SkipSegmentSettingsScreenKt.SkipSegmentSettingsScreen((Function0) g, null, composer2, 0, 2);
        } else {
            composer2.x();
        }
        return Unit.INSTANCE;
    }
}
