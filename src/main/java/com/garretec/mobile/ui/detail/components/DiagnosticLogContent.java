/*
 * Serves two unrelated composable bodies behind one Function2, chosen by the variant that each
 * constructor sets. Variant 0 holds a DetailUiState and a content lambda and renders
 * TrailerSectionKt.trailerSection with the default Modifier.Companion.b. Variant 1 holds a
 * DiagnosticLogViewModel and a MutableState, and passes a remembered UploadLogAction with
 * SettingsComposableLambdas2.getRowLabelContent() to material3 f0_2.c. The untyped fields are cast
 * back according to variant, so they must come from the matching constructor.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;
import com.garretec.mobile.ui.settings.DiagnosticLogViewModel;
import com.garretec.mobile.ui.settings.SettingsComposableLambdas2;
import com.garretec.mobile.ui.settings.UploadLogAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DiagnosticLogContent implements Function2 {
    // 0: trailer section, 1: upload log button
    public final int variant;
    /**
     * The meaning depends on variant: first is a DetailUiState or a DiagnosticLogViewModel, and
     * second is the content lambda or a MutableState.
     */
    public final Object first;
    public final Object second;

    private Object invokeTrailerSection(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        DetailUiState detailUiState = (DetailUiState) this.first;
        Function2 content = (Function2) this.second;
        Modifier.Companion modifier = Modifier.Companion.b;
        TrailerSectionKt.trailerSection(detailUiState, content, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    private Object invokeUploadButton(Composer composer, int changed) {
        // The body runs only when composer.D returns true for the low bit of changed and whether
        // its low two bits differ from 2; otherwise the group is skipped.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            DiagnosticLogViewModel diagnosticLogViewModel = (DiagnosticLogViewModel) this.first;
            boolean viewModelChanged = composer.m(diagnosticLogViewModel);
            Object remembered = composer.rememberedValue();
            // A new UploadLogAction is built and stored when composer.m on the view model returns
            // true or the remembered value equals Composer.Companion.a. Otherwise the stored
            // instance is reused, so the click handler keeps its identity across recompositions.
            if (viewModelChanged || remembered == Composer.Companion.a) {
                remembered = new UploadLogAction(diagnosticLogViewModel, (MutableState) this.second);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            androidx.compose.material3.f0_2.c(onClick, null, false, null, null, null, SettingsComposableLambdas2.getRowLabelContent(), composer, 805306368, 510);
        } else {
            composer.skipToGroupEnd();
        }
        return base.Unit.INSTANCE;
    }

    public DiagnosticLogContent(DetailUiState detailUiState, Function2 content, int changed) {
        this.variant = 0;
        this.first = detailUiState;
        this.second = content;
    }

    public DiagnosticLogContent(DiagnosticLogViewModel diagnosticLogViewModel, MutableState mutableState) {
        this.variant = 1;
        this.first = diagnosticLogViewModel;
        this.second = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return invokeTrailerSection((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
            // Any variant other than 0 takes the upload branch.
            default:
                return invokeUploadButton((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
        }
    }
}
