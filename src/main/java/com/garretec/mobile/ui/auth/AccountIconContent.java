/*
 * Takes no state. When composer.D, given bit 0 of the flags and whether the low two bits differ
 * from 2, returns true, it passes T.a_2.a() and the primary colour from ThemePrimaryColors for
 * ColorsAccessor.INSTANCE to z1_2.b. Otherwise it calls composer.x().
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class AccountIconContent implements Function2 {
    public AccountIconContent() {
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        AccountIconLambdas accountIconLambdas = AccountIconLambdas.INSTANCE;
        // For example, flags 3 give D the arguments 1 and true, while flags 2 give 0 and false.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            z1_2.b(T.a_2.a(), null, null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 48, 4);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
