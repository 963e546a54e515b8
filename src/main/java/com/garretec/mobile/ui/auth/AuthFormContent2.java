/*
 * Holds the arguments for one LoginScreenKt.AuthTextField call and makes that call each time it is
 * invoked with a Composer. Each stored value goes through unchanged, followed by L0_2.a(24961) and
 * $gradient as the last int. Nothing is checked or computed here, so a null field reaches
 * AuthTextField as null.
 */
package com.garretec.mobile.ui.auth;

import B0.d_2;

import H.Y0_2;
import H.Z0_2;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class AuthFormContent2 implements Function2 {
    public final Y0_2 $colors;
    public final Boolean $enabled;
    public final int $gradient;
    public final Z0_2 $icon;
    public final Function1 $keyboardActions;
    public final String $keyboardOptions;
    public final d_2 $label;
    public final String $modifier;
    public final Function0 $onClick;

    /**
     * Field names do not match the parameters. The d_2 given as imageVector goes to $label, the
     * Z0_2 named keyboardOptions goes to $icon, and the Y0_2 goes to $colors. Of the two trailing
     * ints, the second becomes $gradient.
     */
    public AuthFormContent2(String str, Function1 function1, String str2, d_2 imageVector, Z0_2 keyboardOptions, Y0_2 textFieldOptions, Boolean bool, Function0 function0, int i, int i2) {
        this.$modifier = str;
        this.$keyboardActions = function1;
        this.$keyboardOptions = str2;
        this.$label = imageVector;
        this.$icon = keyboardOptions;
        this.$colors = textFieldOptions;
        this.$enabled = bool;
        this.$onClick = function0;
        this.$gradient = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Arguments follow constructor order. Reordering constructor parameters changes which
        // AuthTextField slot each value fills.
        LoginScreenKt.AuthTextField(this.$modifier, this.$keyboardActions, this.$keyboardOptions, this.$label, this.$icon, this.$colors, this.$enabled, this.$onClick, composer, L0_2.a(24961), this.$gradient);
        return F_2.a;
    }
}
