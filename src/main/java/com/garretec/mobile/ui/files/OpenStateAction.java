/*
 * Action that opens whatever the given state controls by passing true to
 * VisibilityStateKt.setBooleanState, then returns Unit.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenStateAction implements Function0 {

    public final MutableState visible;

    public OpenStateAction(final MutableState mutableState) {
        visible = mutableState;
    }

    @Override
    public final Object invoke() {
        VisibilityStateKt.setBooleanState(visible, true);
        return Unit.INSTANCE;
    }
}
