/*
 * When composer.D returns true, it passes a fixed Chinese text to C5_2.b, with the other arguments
 * null, zero or false. Otherwise it calls composer.x().
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class LogoutConfirmTextContent implements Function2 {
    public LogoutConfirmTextContent() {
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        AuthDialogLambdas authDialogLambdas = AuthDialogLambdas.INSTANCE;
        // For example, flags 3 give D the arguments 1 and true, while flags 2 give 0 and false.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            C5_2.b("确定要退出登录吗？", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
