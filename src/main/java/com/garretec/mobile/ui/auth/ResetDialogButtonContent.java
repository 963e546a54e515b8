/*
 * Cancel-button content for a dialog. When composer.D returns true, it gets a DismissDialogAction
 * bound to $showDialog and passes it to f0_2.c with AuthDialogLambdas.getCancelButtonLambda().
 * Otherwise it calls composer.x().
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class ResetDialogButtonContent implements Function2 {
    public final MutableState $showDialog;

    public ResetDialogButtonContent(MutableState mutableState) {
        this.$showDialog = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            Object objG = composer.g();
            // A new DismissDialogAction is built and passed to composer.F only when composer.g()
            // returns Composer.a_2.a. No key is checked first, unlike the LogoutButtonContent
            // path, so otherwise the object from composer.g() is used as is.
            if (objG == Composer.a_2.a) {
                objG = new DismissDialogAction(this.$showDialog);
                composer.F(objG);
            }
            AuthDialogLambdas.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c((Function0) objG, null, false, null, null, null, AuthDialogLambdas.getCancelButtonLambda(), composer, 805306374, 510);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
