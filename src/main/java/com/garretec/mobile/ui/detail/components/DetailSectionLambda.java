/*
 * Composable callback with two variants picked by the constructor used. Built from a companion
 * modifier, it draws DetailTextSections.LoadingSkeleton; built from a MutableState, it passes a
 * ClearOrNavigateAction wrapping that state, plus the close slot from FilesComposableSlots, to
 * f0_2.c. Invoke casts target according to kind, so the field and kind must agree.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.files.ClearOrNavigateAction;
import com.garretec.mobile.ui.files.FilesComposableSlots;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailSectionLambda implements Function2 {
    // 0: loading skeleton, otherwise: icon button bound to a state
    public final int kind;
    /**
     * Modifier.Companion for kind 0, MutableState for kind 1.
     */
    public final Object target;

    /**
     * Selects the default branch of invoke, which casts target back to MutableState.
     */
    public DetailSectionLambda(MutableState mutableState) {
        this.kind = 1;
        this.target = mutableState;
    }

    /**
     * Selects branch 0, where target is cast to Modifier.Companion.
     */
    public DetailSectionLambda(Modifier.Companion companion, int i) {
        this.kind = 0;
        this.target = companion;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = L0_2.a(1);
                DetailTextSections.LoadingSkeleton((Modifier.Companion) this.target, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (composer2.D(iIntValue & 1, (iIntValue & 3) != 2)) {
                    Object objG = composer2.g();
                    // The action is created only when g returns the Composer.a_2.a marker and is
                    // then passed to F; unlike the view-model variant in DetailActionLambda2, the
                    // state object is not checked with m before reuse.
                    if (objG == Composer.a_2.a) {
                        objG = new ClearOrNavigateAction(0, (MutableState) this.target);
                        composer2.F(objG);
                    }
                    Function0 function0 = (Function0) objG;
                    FilesComposableSlots.INSTANCE.getClass();
                    // The final flag argument here is 805306374, not the 805306368 passed by the
                    // other f0_2.c callers in this package.
                    androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FilesComposableSlots.getCloseSlot(), composer2, 805306374, 510);
                } else {
                    composer2.x();
                }
                return Unit.INSTANCE;
        }
    }
}
