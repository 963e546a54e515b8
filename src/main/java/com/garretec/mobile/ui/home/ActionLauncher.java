/*
 * Packs a mode tag and two untyped slots into one no-argument callback, and invoke picks its
 * branch from the mode and casts the slots to whatever that branch expects. Mode 0 forwards a
 * loading state's source and category fields to a four-argument callback. Any other mode hands
 * both slots to PreviewActivity.q and returns its result.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.tooling.PreviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class ActionLauncher implements Function0 {
    /**
     * Selects the branch in invoke: 0 for the category callback and any other value for the
     * PreviewActivity path, so the caller must store slot types that match.
     */
    public final /* synthetic */ int mode;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object data;

    public /* synthetic */ ActionLauncher(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.data = obj2;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Function4 function4 = (Function4) this.target;
                UiState.Loading loading = (UiState.Loading) this.data;
                // Argument order is source id, title, id, kind, the same order the other
                // category-forwarding actions in this package use.
                function4.invoke(loading.getSourceId(), loading.getCategory().getTitle(), loading.getCategory().getId(), loading.getCategory().getKind());
                return Unit.INSTANCE;
            default:
                return PreviewActivity.q((MutableIntState) this.target, (Object[]) this.data);
        }
    }
}
