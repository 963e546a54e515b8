/*
 * Composable slot content that builds a material3 component from the palette's properties value
 * and a folder-picker body, but only while the shared dialog flag is true. When the flag is false
 * it opens only an empty keyed group. The dialog flag, error flag, view model, source id and
 * selection object captured at construction pass unchanged into FolderPickerContent, so the picker
 * and this slot share one dialog flag.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConditionalFormContent implements Function2 {
    public final MutableState<Boolean> $errorState;
    public final MutableState<Boolean> $showDialog;
    public final String $sourceId;
    public final FilesViewModel $viewModel;
    public final m0.z_2 controller;

    public ConditionalFormContent(MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, FilesViewModel filesViewModel, String str, m0.z_2 selectedFolderSet) {
        this.$showDialog = mutableState;
        this.controller = selectedFolderSet;
        this.$sourceId = str;
        this.$viewModel = filesViewModel;
        this.$errorState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The composer's check receives bit 0 of the changed mask and whether the low two bits
        // differ from 2. For example, a mask of 2 passes false as the second value. When the check
        // fails, skipToGroupEnd keeps the earlier output.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The two branches use different replace-group keys so the composer can tell them
            // apart across recompositions. Both branches are closed by the single endReplaceGroup
            // after the if.
            if (this.$showDialog.getValue().booleanValue()) {
                composer.startReplaceGroup(1900142947);
                long properties = ColorsAccessor.currentPalette(composer).getProperties();
                MutableState<Boolean> mutableState = this.$showDialog;
                m0.z_2 selectedFolderSet = this.controller;
                String str = this.$sourceId;
                FilesViewModel filesViewModel = this.$viewModel;
                MutableState<Boolean> mutableState2 = this.$errorState;
                // The picker body is wrapped in a lambda built with key 1447023741 and given the
                // same five captured values. The palette value is read during this composition
                // pass.
                androidx.compose.material3.p5_2.a(null, null, properties, 0L, 6, 0.0f, null,
                        (Function2) i0.i_2.c(1447023741, new FolderPickerContent(mutableState, mutableState2, filesViewModel, str, selectedFolderSet), composer),
                        composer, 12607488, 107);
            } else {
                composer.startReplaceGroup(1894073519);
            }
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
