/*
 * Builds the purchase history screen as a two-argument composable function, with a back callback
 * tied to the stored navigation controller. The int argument is masked and checked through D. When
 * that check fails, x runs and no screen is built. A new MembershipBackAction is created only when
 * m returns true for the controller or g returns Composer.a_2.a, and it is then handed to F.
 * Otherwise the object from g is passed on.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.membership.MembershipScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeMembershipScreen implements Function2 {
    public final W1.I_2 navController;

    public ComposeMembershipScreen(W1.I_2 appNavController) {
        this.navController = appNavController;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        int intValue = ((Number) obj).intValue();
        Composer composer2 = (Composer) composer;
        // Example: 6 gives D the arguments 0 and false, because 6 & 1 is 0 and 6 & 3 is 2.
        if (composer2.D(intValue & 1, (intValue & 3) != 2)) {
            boolean m = composer2.m(this.navController);
            W1.I_2 appNavController = this.navController;
            Object g = composer2.g();
            if (m || g == Composer.a_2.a) {
                g = new MembershipBackAction(appNavController);
                composer2.F(g);
            }
            MembershipScreens.showPurchaseHistory((Function0) g, null, composer2, 0);
        } else {
            composer2.x();
        }
        return Unit.INSTANCE;
    }
}
