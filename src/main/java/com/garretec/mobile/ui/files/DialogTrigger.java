/*
 * Two composable bodies, chosen by variant, each call androidx.compose.material3.f0_2.c with a
 * handler wrapping the shared MutableState. Variant 0 uses a ClearDialogFlagAction with
 * FileListFooter.getButtonContent(). Any other variant uses CloseStateAction from the settings
 * package with SettingsComposableLambdas2.getRowSpacerContent(). Both branches follow the same
 * order: gate, fetch or build the handler, then call f0_2.c.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.settings.CloseStateAction;
import com.garretec.mobile.ui.settings.SettingsComposableLambdas2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogTrigger implements Function2 {
    /**
     * Set by the constructor as given, with no range check: only 0 selects the first branch.
     */
    public final int variant;
    public final MutableState state;

    public DialogTrigger(MutableState mutableState, int i) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // With changed = 2 the gate's second argument is false and composer.x() runs
                // instead of building the handler.
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    MutableState mutableState = this.state;
                    Object remembered = composer.g();
                    // Here only a composer.g() result equal to Composer.a_2.a leads to a new
                    // handler. The state is not passed to any change check, unlike ConnectSection.
                    if (remembered == Composer.a_2.a) {
                        remembered = new ClearDialogFlagAction(mutableState);
                        composer.F(remembered);
                    }
                    Function0 function0 = (Function0) remembered;
                    FileListFooter.INSTANCE.getClass();
                    // Both branches pass the same flags, 805306374 and 510, so only the handler
                    // and the content lambda differ.
                    androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FileListFooter.getButtonContent(), composer, 805306374, 510);
                } else {
                    composer.x();
                }
                return kotlin.Unit.INSTANCE;
            // Every variant other than 0 lands here, including negative values.
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                if (composer2.D(changed2 & 1, (changed2 & 3) != 2)) {
                    MutableState mutableState2 = this.state;
                    Object remembered2 = composer2.g();
                    if (remembered2 == Composer.a_2.a) {
                        // CloseStateAction comes from the settings package, but it is given the
                        // same captured state.
                        remembered2 = new CloseStateAction(mutableState2);
                        composer2.F(remembered2);
                    }
                    Function0 function02 = (Function0) remembered2;
                    SettingsComposableLambdas2.INSTANCE.getClass();
                    androidx.compose.material3.f0_2.c(function02, null, false, null, null, null, SettingsComposableLambdas2.getRowSpacerContent(), composer2, 805306374, 510);
                } else {
                    composer2.x();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
