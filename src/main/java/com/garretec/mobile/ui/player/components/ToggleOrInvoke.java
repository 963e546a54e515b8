/*
 * Runs one of two actions per call, chosen by a shared MutableState holding a Boolean.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ToggleOrInvoke implements Function0 {
    public final Function0 onAction;
    public final MutableState visible;

    public ToggleOrInvoke(Function0 onAction, MutableState visible) {
        this.onAction = onAction;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        // When visible holds true the call only sets it to false and skips onAction; when false,
        // onAction runs and visible is unchanged; a null value throws NullPointerException at
        // booleanValue.
        if (((Boolean) this.visible.getValue()).booleanValue()) {
            this.visible.setValue(Boolean.FALSE);
        } else {
            this.onAction.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
