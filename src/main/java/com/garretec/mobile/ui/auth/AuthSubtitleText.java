/*
 * Emits the stored text through C5_2.b, coloured with the onBackground colour of the palette that
 * currentPalette returns for this composer.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

public final class AuthSubtitleText implements Function2 {
    public final String text;

    public AuthSubtitleText(String str) {
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // An int whose two low bits are 2 passes (0, false); when the call returns false,
        // composer.x runs and no text is emitted.
        if (composer.D(1 & intValue, 2 != (intValue & 3))) {
            // getClass on INSTANCE only dereferences the singleton; the palette lookup itself is a
            // static call.
            ColorsAccessor.INSTANCE.getClass();
            C5_2.b(this.text, null, ColorsAccessor.currentPalette(composer).getOnBackground(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
