/*
 * Callback that sets the captured MutableState to true each time it runs, pairing with
 * EmbyStateAction kind 0, which sets it back to false.
 */
package com.garretec.mobile.ui.home.components.emby;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class EmbyShowDialogAction implements Function0 {
    public final MutableState $visibleState;

    public EmbyShowDialogAction(MutableState<Boolean> visibleState) {
        this.$visibleState = visibleState;
    }

    public final Object invoke() {
        this.$visibleState.setValue(true);
        return kotlin.Unit.INSTANCE;
    }
}
