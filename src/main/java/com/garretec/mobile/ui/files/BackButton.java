/*
 * Composable content with no captured state. It calls androidx.compose.material3.z1_2.b with
 * T.a_2.a(), the fixed label string and the primary color from ThemePrimaryColors for this
 * composer.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

public final class BackButton implements Function2 {
    public BackButton() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        ComposableSingletons composableSingletons = ComposableSingletons.INSTANCE;
        // This is the same gate as the other bodies: with changed = 2 the check (changed & 3) != 2
        // is false.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            androidx.compose.material3.z1_2.b(T.a_2.a(), "返回", null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 48, 4);
        } else {
            composer.x();
        }
        return kotlin.Unit.INSTANCE;
    }
}
