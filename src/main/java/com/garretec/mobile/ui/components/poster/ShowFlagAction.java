/*
 * Sets a shared boolean state to true when invoked; repeat calls leave it true and change nothing
 * else.
 */
package com.garretec.mobile.ui.components.poster;

import O5.F_2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ShowFlagAction implements Function0 {
    public final MutableState visible;

    public ShowFlagAction(MutableState visible) {
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        Boolean trueValue = Boolean.TRUE;
        visible.setValue(trueValue);
        return F_2.a;
    }
}
