/*
 * Two composable bodies chosen by variant. Variant 0 draws a text from the string resource
 * R4.g_2.pan123_auth_failed, formatted with the stored string. Any other variant calls
 * PersonScreen.LoadingIndicator with the stored modifier.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.person.PersonScreen;

import kotlin.jvm.functions.Function2;

public final class Pan123AuthError implements Function2 {
    public final int variant;
    /**
     * Holds a String for variant 0 and a Modifier for variant 1; invoke casts according to
     * variant.
     */
    public final Object value;

    public Pan123AuthError(String str) {
        this.variant = 0;
        this.value = str;
    }

    public Pan123AuthError(Modifier modifier, int i) {
        this.variant = 1;
        this.value = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    // The stored string is the only format argument. The nulls, zeros and 131070
                    // are fixed.
                    androidx.compose.material3.C5_2.b(S0.e_2.a(R4.g_2.pan123_auth_failed, new Object[]{(String) this.value}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.x();
                }
                return kotlin.Unit.INSTANCE;
            default:
                // This branch ignores obj2 and passes b0.L0_2.a(1) instead.
                PersonScreen.LoadingIndicator((Modifier) this.value, (Composer) obj, b0.L0_2.a(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
