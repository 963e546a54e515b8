/*
 * Holds every argument for one ResetPasswordScreenKt.InputField call and replays them when invoked
 * with a composer, so the field is redrawn with the inputs captured at construction. The captured
 * values are final, so changing any of them means building a new instance.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AuthFormContent implements Function2 {
    public final boolean enabled;
    public final int flags;
    public final B0.d_2 icon;
    public final Function0 onAction;
    public final Function1 onValueChange;
    public final Boolean isError;
    /**
     * leadingIcon is filled from the keyboardOptions parameter and trailingIcon from
     * textFieldOptions. Both are forwarded in that order as the fifth and sixth arguments.
     */
    public final H.Z0_2 leadingIcon;
    public final H.Y0_2 trailingIcon;
    public final String title;
    public final String value;

    public AuthFormContent(String str, Function1 function1, String str2, B0.d_2 imageVector, H.Z0_2 keyboardOptions, H.Y0_2 textFieldOptions, Boolean bool, Function0 function0, boolean z, int i, int i2) {
        this.title = str;
        this.onValueChange = function1;
        this.value = str2;
        this.icon = imageVector;
        this.leadingIcon = keyboardOptions;
        this.trailingIcon = textFieldOptions;
        this.isError = bool;
        this.onAction = function0;
        this.enabled = z;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The constant 24961, passed through b0.L0_2.a, fills the slot before flags in place of
        // the caller's int.
        ResetPasswordScreenKt.InputField(this.title, this.onValueChange, this.value, this.icon, this.leadingIcon, this.trailingIcon, this.isError, this.onAction, this.enabled, (Composer) obj, b0.L0_2.a(24961), this.flags);
        return O5.F_2.a;
    }
}
