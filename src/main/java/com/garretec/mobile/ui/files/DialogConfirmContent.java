/*
 * Composable content lambda built around one shared MutableState. On each run that passes the
 * composer check, it gets a ScreenCallbacks(2, state) callback and a PasswordSheetComposable(1,
 * state) content lambda. It passes both to a Material3 component, so the callback and the sheet
 * act on the same state value.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.detail.PasswordSheetComposable;

import app.ui.ScreenCallbacks;

import composables.ComposableLambdas;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogConfirmContent implements Function2 {
    public final MutableState $state;

    public DialogConfirmContent(MutableState mutableState) {
        this.$state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // The check receives bit 0 of changed and whether the low two bits differ from 2. For
        // example, changed = 2 gives 0 and false, while changed = 3 gives 1 and true.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Object remembered = composer.g();
            Composer$a_2$a emptyMarker = Composer.a_2.a;
            MutableState mutableState = this.$state;
            // A new ScreenCallbacks is made only when the object read from the composer equals the
            // empty marker, and the new object is then handed back to the composer.
            if (remembered == emptyMarker) {
                remembered = new ScreenCallbacks(2, mutableState);
                composer.F(remembered);
            }
            androidx.compose.material3.y1_2.a((Function0) remembered, null, false, null, ComposableLambdas.rememberLambda(-932837266, new PasswordSheetComposable(1, mutableState), composer), composer, 196614, 30);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
