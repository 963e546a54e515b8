/*
 * Composable content that builds a ClearScopeAction from the captured view model, scope entity and
 * dialog state. It passes that action, together with the help-button slot from
 * FilesComposableSlots, to a Material3 component. The action is rebuilt only when the key checks
 * return true or nothing has been stored yet.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopeDeleteContent implements Function2 {
    public final FilesViewModel $viewModel;
    public final ResourceLibraryScopeEntity $scope;
    public final MutableState $showDialog;

    public ScopeDeleteContent(FilesViewModel filesViewModel, ResourceLibraryScopeEntity resourceLibraryScopeEntity, MutableState mutableState) {
        this.$viewModel = filesViewModel;
        this.$scope = resourceLibraryScopeEntity;
        this.$showDialog = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // The two key checks are joined with a non-short-circuit |, so both are evaluated on
            // every run.
            boolean keysChanged = composer.m(this.$viewModel) | composer.M(this.$scope);
            FilesViewModel filesViewModel = this.$viewModel;
            ResourceLibraryScopeEntity resourceLibraryScopeEntity = this.$scope;
            MutableState mutableState = this.$showDialog;
            Object remembered = composer.g();
            // If either check returned true or the stored object is the empty marker, a new
            // ClearScopeAction bound to the current scope replaces it. Otherwise the object read
            // from the composer is used as is.
            if (keysChanged || remembered == Composer.a_2.a) {
                remembered = new ClearScopeAction(filesViewModel, resourceLibraryScopeEntity, mutableState);
                composer.F(remembered);
            }
            FilesComposableSlots.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c((Function0) remembered, null, false, null, null, null, FilesComposableSlots.getHelpButtonSlot(), composer, 805306368, 510);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
