package com.garretec.mobile.ui.files;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import checks.PreconditionChecks;

import com.garretec.mobile.di.FolderPickerParams;
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import state.SelectedFolderSet;
import support.ComposeIllegalState;
import support.ComposerSetters;
import support.LabelFormat;

/**
 * Row body for the folder picker: a label with the selection count, a control bound to
 * FolderPickerParams, and a confirm control bound to ConfirmFolderSelectionAction.
 */
public final class FolderPickerContent implements Function2 {
    public final MutableState $showDialog;
    public final SelectedFolderSet $selectedFolders;
    public final String $sourceId;
    public final MutableState $uiState;
    public final FilesViewModel $viewModel;

    public FolderPickerContent(MutableState mutableState, MutableState mutableState2, FilesViewModel filesViewModel, String str, SelectedFolderSet selectedFolderSet) {
        this.$selectedFolders = selectedFolderSet;
        this.$showDialog = mutableState;
        this.$sourceId = str;
        this.$viewModel = filesViewModel;
        this.$uiState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // (changed & 3) != 2 is false only when the low two bits equal 2. For example, changed 6
        // gives 2 and changed 7 gives 3.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier rowModifier = androidx.compose.foundation.layout.H0_2.f(androidx.compose.foundation.layout.W0_2.e(Modifier.a_2.b, 1.0f), 16);
            androidx.compose.ui.c_2.b_2 verticalAlignment = Alignment.a_2.k;
            androidx.compose.foundation.layout.T0_2 measurePolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.g(12), verticalAlignment, composer, 54);
            // Long.hashCode folds the 64-bit value into an int by xoring its two halves, so
            // 0x100000002 becomes 1 ^ 2 = 3.
            int keyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap localMap = composer.A();
            Modifier materializedModifier = androidx.compose.ui.f_2.c(composer, rowModifier);
            f_2$a factory = ComposeUiNode.a_2.b_4;
            // If the helper ever returns, throw null still raises a NullPointerException, so the
            // node code below never runs with a null result.
            if (composer.v() == null) {
                ComposeIllegalState.throwIllegalState();
                throw null;
            }
            // emit the row node and apply its properties
            composer.s();
            if (composer.n()) {
                composer.w(factory);
            } else {
                composer.B();
            }
            ComposerSetters.set(composer, measurePolicy, ComposeUiNode.a_2.g_4);
            ComposerSetters.set(composer, localMap, ComposeUiNode.a_2.f_4);
            ComposerSetters.setKeyHash(composer, keyHash, ComposeUiNode.a_2.i);
            ComposerSetters.initNode(composer, ComposeUiNode.a_2.j);
            ComposerSetters.set(composer, materializedModifier, ComposeUiNode.a_2.d_4);
            // The size is read from the set on each run, so the label shows the count at that
            // moment; an empty set passes zero.
            String selectedLabel = LabelFormat.withCount(this.$selectedFolders.size(), "已选 ", " 个文件夹");
            long labelColor = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer);
            // weight argument check for the label's layout weight
            if (!(1.0f > 0.0d)) {
                PreconditionChecks.illegalArgument("invalid weight; must be greater than zero");
            }
            androidx.compose.material3.C5_2.b(selectedLabel, new androidx.compose.foundation.layout.r0_2(true, 1.0f), labelColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131064);
            // Only the dialog state and the source id decide when FolderPickerParams is rebuilt;
            // the folder set is captured but is not a key.
            boolean showDialogChanged = composer.M(this.$showDialog);
            String str = this.$sourceId;
            boolean keysChanged = showDialogChanged | composer.M(str);
            MutableState mutableState = this.$showDialog;
            SelectedFolderSet selectedFolderSet = this.$selectedFolders;
            Object remembered = composer.g();
            Composer$a_2$a emptyMarker = Composer.a_2.a;
            if (keysChanged || remembered == emptyMarker) {
                remembered = new FolderPickerParams(mutableState, str, selectedFolderSet);
                composer.F(remembered);
            }
            FilesComposableSlots.INSTANCE.getClass();
            androidx.compose.material3.f0_2.c((Function0) remembered, null, false, null, null, null, FilesComposableSlots.getRowSlot(), composer, 805306368, 510);
            // Confirm is enabled only when at least one folder is selected and no scope scan is
            // busy.
            boolean confirmEnabled = (selectedFolderSet.isEmpty() || ((FilesUiState) this.$uiState.getValue()).isScopeScanBusy()) ? false : true;
            androidx.compose.foundation.layout.L0_2 contentPadding = androidx.compose.material3.V_2.a;
            androidx.compose.material3.U_2 buttonColors = androidx.compose.material3.V_2.a(ColorsAccessor.currentPalette(composer).getButtonContainer(), ColorsAccessor.currentPalette(composer).getButtonContent(), ColorsAccessor.currentPalette(composer).getButtonDisabledContainer(), ColorsAccessor.currentPalette(composer).getButtonDisabledContent(), composer, 0);
            FilesViewModel filesViewModel = this.$viewModel;
            // ConfirmFolderSelectionAction is rebuilt when the source id, dialog state or view
            // model changes, or when the slot still holds the empty marker.
            boolean confirmKeysChanged = composer.M(str) | composer.M(this.$showDialog) | composer.m(filesViewModel);
            MutableState mutableState2 = this.$showDialog;
            SelectedFolderSet selectedFolderSet2 = this.$selectedFolders;
            Object rememberedConfirm = composer.g();
            if (confirmKeysChanged || rememberedConfirm == emptyMarker) {
                rememberedConfirm = new ConfirmFolderSelectionAction(selectedFolderSet2, str, filesViewModel, mutableState2);
                composer.F(rememberedConfirm);
            }
            androidx.compose.material3.f0_2.a((Function0) rememberedConfirm, null, confirmEnabled, null, buttonColors, null, null, null, FilesComposableSlots.getLeadingSlot(), composer, 805306368, 490);
            composer.K();
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
