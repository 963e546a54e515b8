package com.garretec.mobile.ui.allmedia;

import S0.e_2;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import ui.icons.ArrowBackIcon;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.StringResources;

/**
 * Composable content drawing the back arrow, labelled with the localized back string and tinted
 * with the palette's primary color.
 */
public final class AllMediaBackIconContent implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        AllMediaComposables allMediaComposables = AllMediaComposables.INSTANCE;
        // The second argument is false only when the low two flag bits equal 2, e.g. 2 or 6; 0 or
        // 3 give true.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            z1_2.b(ArrowBackIcon.getArrowBack(), e_2.b(composer, StringResources.back), null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 0, 4);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
