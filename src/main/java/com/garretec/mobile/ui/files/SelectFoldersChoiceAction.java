/*
 * Callback for choosing the selected-folders option: it swaps the scope choice dialog for the
 * folder picker and logs the choice through Timber.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectFoldersChoiceAction implements Function0 {
    public final MutableState<Boolean> $showScopeChoiceDialog;
    public final String $sourceId;
    public final MutableState<Boolean> $showFolderPicker$delegate;

    public SelectFoldersChoiceAction(MutableState<Boolean> showScopeChoiceDialog, MutableState<Boolean> mutableState2, String sourceId) {
        this.$sourceId = sourceId;
        this.$showScopeChoiceDialog = showScopeChoiceDialog;
        this.$showFolderPicker$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The choice dialog's flag is turned off before the picker flag is turned on. The log line
        // then records the choice, with the source id filling %s; a null id is still logged, as
        // null.
        this.$showScopeChoiceDialog.setValue(false);
        this.$showFolderPicker$delegate.setValue(true);
        timber.log.Timber.i("[Scope] initial choice=selected-folders sourceId=%s", this.$sourceId);
        return Unit.INSTANCE;
    }
}
