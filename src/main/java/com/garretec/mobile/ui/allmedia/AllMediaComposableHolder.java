package com.garretec.mobile.ui.allmedia;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import compose.ChangedFlags;

import com.garretec.mobile.ui.discover.components.DiscoverBackgroundKt;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Mode 0, from the String constructor, draws that string as primary-colored text; mode 1 draws
 * DiscoverBackgroundFallback with the given modifier.
 */
public final class AllMediaComposableHolder implements Function2 {
    public final int mode;
    public final Object value;

    /**
     * The int argument does not affect anything here; this constructor always selects mode 1.
     */
    public AllMediaComposableHolder(Modifier.a_2 modifier, int i) {
        this.mode = 1;
        this.value = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.D(intValue & 1, (intValue & 3) != 2)) {
                    long primaryColor = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer);
                    C5_2.b((String) this.value, null, primaryColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                } else {
                    composer.x();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                DiscoverBackgroundKt.DiscoverBackgroundFallback((Modifier.a_2) this.value, composer2, ChangedFlags.update(1));
                return Unit.INSTANCE;
        }
    }

    public AllMediaComposableHolder(String str) {
        this.mode = 0;
        this.value = str;
    }
}
