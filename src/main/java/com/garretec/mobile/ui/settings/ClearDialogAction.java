/*
 * Callback that dismisses a dialog: it writes false into the caller's showDialog state and then
 * null into selectedItem. Both states belong to the caller.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ClearDialogAction implements Function0 {
    public final MutableState showDialog;
    public final MutableState selectedItem;

    public ClearDialogAction(MutableState showDialog, MutableState selectedItem) {
        this.showDialog = showDialog;
        this.selectedItem = selectedItem;
    }

    @Override
    public final Object invoke() {
        this.showDialog.setValue(Boolean.FALSE);
        this.selectedItem.setValue(null);
        // Returning Unit lets Kotlin callers use this wherever a Function0 is expected.
        return kotlin.Unit.INSTANCE;
    }
}
