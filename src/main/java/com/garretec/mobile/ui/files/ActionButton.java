/*
 * Composable content that calls androidx.compose.material3.f0_2.c with
 * ComposableSingletons.getRowTertiaryContent() as content. Its first argument is a
 * ClearScopeSelectionAction built from the view model, the selected set, the config object and the
 * mutable state. That action object is rebuilt only when an input check reports a change or
 * composer.g() yields Composer.a_2.a. Otherwise the object from composer.g() is reused as is.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButton implements Function2 {
    public final FilesViewModel viewModel;
    public final Set selected;
    /**
     * Passed through unchecked: unlike the view model and the set, config and state take no part
     * in the rebuild decision.
     */
    public final m0.z_2 config;
    public final MutableState state;

    public ActionButton(FilesViewModel filesViewModel, Set set, m0.z_2 z2, MutableState mutableState) {
        this.viewModel = filesViewModel;
        this.selected = set;
        this.config = z2;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            FilesViewModel filesViewModel = this.viewModel;
            boolean viewModelChanged = composer.m(filesViewModel);
            Set set = this.selected;
            // A non-short-circuit | is used, so composer.m runs for the set even when the
            // view-model check already returned true.
            boolean inputsChanged = viewModelChanged | composer.m(set);
            Object remembered = composer.g();
            if (inputsChanged || remembered == Composer.a_2.a) {
                // The new action is passed to composer.F before use; both the rebuild and the F
                // call happen only on this path.
                remembered = new ClearScopeSelectionAction(filesViewModel, set, this.config, this.state);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            ComposableSingletons.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, ComposableSingletons.getRowTertiaryContent(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return kotlin.Unit.INSTANCE;
    }
}
