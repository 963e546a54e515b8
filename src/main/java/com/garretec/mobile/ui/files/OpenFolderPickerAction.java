/*
 * Action that replaces the scope dialog with the folder picker. It writes false to dialogVisible
 * and true to pickerVisible, then logs the source id.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class OpenFolderPickerAction implements Function0 {

    public final MutableState dialogVisible, pickerVisible;
    public final String sourceId;

    public OpenFolderPickerAction(final MutableState dialogVisible, final MutableState pickerVisible, final String s) {
        sourceId = s;
        this.dialogVisible = dialogVisible;
        this.pickerVisible = pickerVisible;
    }

    @Override
    public final Object invoke() {
        // Because the dialog is hidden before the picker is shown, no step of this method leaves
        // both flags true at once.
        dialogVisible.setValue(false);
        pickerVisible.setValue(true);
        Timber.i("[Scope] open add-folder picker sourceId=%s", sourceId);
        return Unit.INSTANCE;
    }
}
