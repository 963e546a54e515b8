package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Calls RetryPanel again. RetryPanel takes message and onAction before the composer and the
 * changed value, and bit 0 of the captured changed value is set.
 */
public final class TextActionLambda implements Function2 {
    public final String $message;
    public final Function0 $onAction;
    public final int $$changed;

    public TextActionLambda(int $$changed, String $message, Function0 $onAction) {
        this.$message = $message;
        this.$onAction = $onAction;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        RetryPanelKt.RetryPanel(this.$message, this.$onAction, composer, L0_2.a(this.$$changed | 1));
        return O5.F_2.a;
    }
}
