/*
 * Builds the feedback screen as a two-argument composable function, with a back callback made from
 * the stored navigation controller. After the masked int passes the D check, the callback is
 * rebuilt only when m returns true or g returns Composer.a_2.a; otherwise the object from g is
 * reused as is. When the check fails, x runs and no screen is built.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.FeedbackScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeScreenWithNavCallback implements Function2 {
    public final W1.I_2 navController;

    public ComposeScreenWithNavCallback(W1.I_2 appNavController) {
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
                // The leading 0 is fixed, so every callback this class builds carries the same
                // first argument.
                g = new PopBackOrInvokeAction(0, appNavController);
                composer2.F(g);
            }
            FeedbackScreenKt.composeFeedback((Function0) g, composer2, 0);
        } else {
            composer2.x();
        }
        return Unit.INSTANCE;
    }
}
