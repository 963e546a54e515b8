/*
 * Bundles the detail screen's UI state with its header callbacks and two flags, and replays them
 * into DetailScreenComponents.DetailHeader when invoked with a Composer and an int. The
 * constructor only copies its arguments into final fields, so every invocation renders the header
 * with the values captured at construction. invoke casts and unboxes, then invokeContent forwards
 * all eight fields plus the composer and flags from ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailHeaderContent implements Function2 {
    public final DetailUiState state;
    public final Function0 onPrimaryAction;
    /**
     * Takes one argument, unlike the zero-argument Function0 callbacks around it.
     */
    public final Function1 onSelect;
    public final Function0 onSecondaryAction;
    /**
     * isEnabled and isLoading go fifth and seventh in the header call, interleaved with the
     * callbacks, so their positions must match DetailHeader's parameters.
     */
    public final boolean isEnabled;
    public final Function0 onToggle;
    public final boolean isLoading;
    public final Modifier.Companion modifier;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        DetailUiState detailUiState = this.state;
        Function0 onPrimaryAction = this.onPrimaryAction;
        Function1 onSelect = this.onSelect;
        Function0 onSecondaryAction = this.onSecondaryAction;
        boolean isEnabled = this.isEnabled;
        Function0 onToggle = this.onToggle;
        boolean isLoading = this.isLoading;
        Modifier.Companion modifier = this.modifier;
        // Positional order is state, onPrimaryAction, onSelect, onSecondaryAction, isEnabled,
        // onToggle, isLoading, modifier. Neighbouring Function0 values are interchangeable by
        // type, so a mix-up would compile silently.
        DetailScreenComponents.DetailHeader(detailUiState, onPrimaryAction, onSelect, onSecondaryAction, isEnabled, onToggle, isLoading, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public DetailHeaderContent(DetailUiState state, Function0 onPrimaryAction, Function1 onSelect, Function0 onSecondaryAction, boolean isEnabled, Function0 onToggle, boolean isLoading, Modifier.Companion modifier, int changed) {
        this.state = state;
        this.onPrimaryAction = onPrimaryAction;
        this.onSelect = onSelect;
        this.onSecondaryAction = onSecondaryAction;
        this.isEnabled = isEnabled;
        this.onToggle = onToggle;
        this.isLoading = isLoading;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
