/*
 * One Function2 type serves two composable bodies, chosen by the variant that each constructor
 * fixes. Variant 0 calls f0_2.c with a ReadyGatedAction over the state, the FilesViewModel2 and
 * the callback, and with a LoginButtonLabel over the same state as content. Variant 1 forwards the
 * message, callback and modifier to PersonScreen.MessageWithAction. The fields primary and
 * secondary hold different types per variant and are cast back inside invoke.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.person.PersonScreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConnectSection implements Function2 {
    /**
     * 0 means primary is a MutableState and secondary a FilesViewModel2; 1 means primary is a
     * String and secondary a Modifier. A mismatch makes the casts in invoke throw
     * ClassCastException.
     */
    public final int variant;
    public final Object primary;
    public final Object secondary;
    public final Function0 callback;

    public ConnectSection(MutableState mutableState, FilesViewModel2 filesViewModel2, Function0 function0) {
        this.variant = 0;
        this.primary = mutableState;
        this.secondary = filesViewModel2;
        this.callback = function0;
    }

    public ConnectSection(String str, Function0 function0, Modifier modifier, int i) {
        this.variant = 1;
        this.primary = str;
        this.callback = function0;
        this.secondary = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    MutableState mutableState = (MutableState) this.primary;
                    // composer.M checks the state and the callback, while composer.m checks the
                    // view model. The three results are joined with | so each check runs every
                    // time.
                    boolean stateChanged = composer.M(mutableState);
                    FilesViewModel2 filesViewModel2 = (FilesViewModel2) this.secondary;
                    boolean viewModelChanged = stateChanged | composer.m(filesViewModel2);
                    Function0 function0 = this.callback;
                    boolean inputsChanged = viewModelChanged | composer.M(function0);
                    Object remembered = composer.g();
                    // A new ReadyGatedAction is built when any of the three inputs reports a
                    // change, or when composer.g() returned Composer.a_2.a.
                    if (inputsChanged || remembered == Composer.a_2.a) {
                        remembered = new ReadyGatedAction(mutableState, filesViewModel2, function0);
                        composer.F(remembered);
                    }
                    // The label lambda gets its own fixed key and captures only the state, not the
                    // view model or callback.
                    androidx.compose.material3.f0_2.c((Function0) remembered, null, false, null, null, null, i0.i_2.c(-1028546478, new LoginButtonLabel(mutableState), composer), composer, 805306368, 510);
                } else {
                    composer.x();
                }
                return kotlin.Unit.INSTANCE;
            default:
                // This branch never reads obj2 and passes b0.L0_2.a(1) as the last argument
                // instead.
                PersonScreen.MessageWithAction((String) this.primary, this.callback, (Modifier) this.secondary, (Composer) obj, b0.L0_2.a(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
