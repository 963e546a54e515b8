/*
 * Draws ArrowBackIcon through z1_2.b, with a description resolved from StringResources.back and a
 * tint from the theme's primary color. It captures nothing. When D rejects the changed flags, only
 * x() is called and no icon is drawn. The label is looked up again on every pass D allows.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import ui.icons.ArrowBackIcon;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import res.StringResources;
import resources.StringResolver;

public final class BackButtonComposable implements Function2 {
    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            z1_2.b(ArrowBackIcon.getArrowBack(), StringResolver.get(composer0, StringResources.back), null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer0), composer0, 0, 4);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
