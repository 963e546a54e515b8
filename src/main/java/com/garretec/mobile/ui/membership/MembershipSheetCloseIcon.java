/*
 * Stateless composable body that calls z1_2.b with the membership_payment_sheet_close resource
 * passed through S0.e_2.b and the theme's on-surface color as tint.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemeSecondaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

public final class MembershipSheetCloseIcon implements Function2 {

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        ComposableLambdas composableLambdas = ComposableLambdas.INSTANCE;
        // Drawing happens only when composer.D returns true for the low bit of changed together
        // with the check that the low two bits are not 2; otherwise composer.x() runs.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            z1_2.b(U.m_2.a(), S0.e_2.b(composer, R4.g_2.membership_payment_sheet_close), null, ThemeSecondaryColors.getOnSurfaceColor(ColorsAccessor.INSTANCE, composer), composer, 0, 4);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
