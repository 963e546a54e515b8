/*
 * Function2 composable body that reads a Boolean from visibleState and passes it to A_2.d, along
 * with two L_2 values and a lambda from i0.i_2.c that wraps a DialogDismissAction over
 * dialogState.
 */
package com.garretec.mobile.ui.person;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import q.A_2;
import q.L_2;

public final class PersonDialogContent implements Function2 {
    public final State visibleState;
    public final MutableState dialogState;

    /**
     * The parameter order is dialogState, then visibleState, the reverse of the field order. This
     * is the order PersonFabContent uses when it constructs this class.
     */
    public PersonDialogContent(MutableState dialogState, State visibleState) {
        this.visibleState = visibleState;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // visibleState is a Compose State read during composition, so when its value changes
            // this body recomposes and passes the new value.
            A_2.d((Boolean) visibleState.getValue(), null, L_2.b(null, 3), L_2.c(null, 3), null,
                    i0.i_2.c(395488394, new DialogDismissAction(dialogState), composer), composer, 200064, 18);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
