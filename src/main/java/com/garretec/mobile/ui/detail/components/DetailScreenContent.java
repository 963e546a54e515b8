/*
 * Packs two unrelated composable bodies into one Function2, picked by which constructor ran. Mode
 * 0 redraws FileInfoKt.FileInfoSection for a DetailUiState with the default modifier. Mode 1 draws
 * a button whose click runs a ClearFlagAction over a MutableState and whose content comes from
 * FilesComposableSlots.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;
import com.garretec.mobile.ui.files.ClearFlagAction;
import com.garretec.mobile.ui.files.FilesComposableSlots;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailScreenContent implements Function2 {
    public final int mode;
    /**
     * This is a DetailUiState in mode 0 and a MutableState in mode 1. Each branch casts it to the
     * type its constructor stored.
     */
    public final Object $uiState;

    public DetailScreenContent(DetailUiState detailUiState, int i) {
        this.mode = 0;
        this.$uiState = detailUiState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.mode) {
            case 0:
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                FileInfoKt.FileInfoSection((DetailUiState) this.$uiState, Modifier.a_2.b, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                int changed = (Integer) obj2;
                // The button body runs only when composer.D accepts the flags. Otherwise
                // composer.x() is called and nothing is emitted.
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    Object rememberedValue = composer.g();
                    // The ClearFlagAction is created once, while the slot holds the empty marker,
                    // and is then stored, so recompositions keep one action for the same state.
                    if (rememberedValue == Composer.a_2.a) {
                        rememberedValue = new ClearFlagAction((MutableState) this.$uiState);
                        composer.F(rememberedValue);
                    }
                    FilesComposableSlots.INSTANCE.getClass();
                    // The remembered action is the click callback, and FilesComposableSlots
                    // supplies the footer content.
                    androidx.compose.material3.f0_2.c((Function0) rememberedValue, null, false, null, null, null, FilesComposableSlots.getFooterSlot(), composer, 805306374, 510);
                } else {
                    composer.x();
                }
                return Unit.INSTANCE;
        }
    }

    public DetailScreenContent(MutableState mutableState) {
        this.mode = 1;
        this.$uiState = mutableState;
    }
}
