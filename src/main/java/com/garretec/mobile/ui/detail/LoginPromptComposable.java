/*
 * Shows a fixed literal prompt through C5_2.b, tinted with the theme's primary color from
 * ColorsAccessor. It captures nothing. When D rejects the changed flags, x() is called and no text
 * is emitted.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoginPromptComposable implements Function2 {
    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            long color2 = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer0);
            C5_2.b("\u8bf7\u5148\u767b\u5f55", null, color2, 0, null, null, 0, null, null, 0, 0, false, 0, 0, null, composer0, 6, 0, 131066);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
