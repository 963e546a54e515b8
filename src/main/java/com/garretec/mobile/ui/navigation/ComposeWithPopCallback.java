/*
 * Builds the danmaku settings screen as a two-argument composable function, with a
 * PopBackStackIfRouted callback over the stored controller. The masked int decides through D
 * whether the screen is built or x runs. The callback is recreated only when m returns true or g
 * returns Composer.a_2.a; otherwise the object from g is passed on.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.DanmakuDesign;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeWithPopCallback implements Function2 {
    public final W1.I_2 navController;

    public ComposeWithPopCallback(W1.I_2 appNavController) {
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
                // PopBackStackIfRouted pops only when an earlier entry exists, so on the root
                // entry this back action does nothing.
                g = new PopBackStackIfRouted(appNavController);
                composer2.F(g);
            }
            DanmakuDesign.composeDanmakuSettings((Function0) g, null, composer2, 0);
        } else {
            composer2.x();
        }
        return Unit.INSTANCE;
    }
}
