/*
 * Replays a DetailUiState and a one-argument callback into MediaBadgeComponents.VersionSelector
 * whenever invoke is called with a Composer and an int. invoke casts and unboxes its arguments,
 * and invokeContent adds flags from ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SizeAnimator implements Function2 {
    public final DetailUiState state;
    public final Function1 onAction;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        DetailUiState detailUiState = this.state;
        Function1 onAction = this.onAction;
        // No modifier is passed; VersionSelector receives only the state, callback, composer and
        // flags.
        MediaBadgeComponents.VersionSelector(detailUiState, onAction, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public SizeAnimator(DetailUiState state, Function1 onAction, int changed) {
        this.state = state;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
