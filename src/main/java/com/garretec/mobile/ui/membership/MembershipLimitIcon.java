/*
 * Two composable bodies selected by variant. Variant 0 passes the membership_limit_title resource
 * through S0.e_2.b into C5_2.b. Any other value draws through z1_2.b with the episode_panel_close
 * resource and color v0.i0_2.d. Both branches use the same skip test on the changed flags.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.C5_2;
import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import com.garretec.mobile.ui.player.components.RowComposableSingletons;

public final class MembershipLimitIcon implements Function2 {
    public final int variant;

    public MembershipLimitIcon(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The same result object is returned whichever branch runs.
        Object result = O5.F_2.a;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                LimitComposableLambdas limitLambdas = LimitComposableLambdas.INSTANCE;
                // Both branches run this test: the low bit of changed, and whether the low two
                // bits differ from 2. For example, changed 0 passes (0, true) and changed 2 passes
                // (0, false). On a false result only composer.x() runs.
                if (composer.D(1 & changed, (changed & 3) != 2)) {
                    // Only the first argument and the composer vary here; every other argument is
                    // a constant.
                    C5_2.b(S0.e_2.b(composer, R4.g_2.membership_limit_title), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.x();
                }
                break;
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                RowComposableSingletons rowLambdas = RowComposableSingletons.INSTANCE;
                if (composer2.D(1 & changed2, (changed2 & 3) != 2)) {
                    z1_2.b(U.m_2.a(), S0.e_2.b(composer2, R4.g_2.episode_panel_close), null, v0.i0_2.d, composer2, 3072, 4);
                } else {
                    composer2.x();
                }
                break;
        }
        return result;
    }
}
