/*
 * Re-invokes the Discover screen content as a composable lambda. It captures the UI state, the
 * back, submit, cancel and expand callbacks, the search-change, category, source, clear-query and
 * list-click handlers, the title and sheet slots, a modifier and the caller's changed flags. It
 * passes them all to discoverContent in the order it received them. The incoming changed argument
 * is only checked to be a non-null Integer; the flags handed on come from the stored value
 * instead.
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import composeutil.ChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverScreenInvoker implements Function2 {
    /**
     * Changed flags captured from the original call and reused on every invocation, so each repeat
     * call starts from the same flags.
     */
    public final int changedFlags;
    public final Function0 onBack;
    public final Function0 onCancel;
    public final Function1 onCategorySelect;
    public final Function1 onClearQuery;
    public final Function0 onExpand;
    public final Function1 onListClick;
    public final Function1 onSearchChange;
    public final Function0 onSearchSubmit;
    public final Function1 onSourceSelect;
    public final Modifier modifier;
    public final Function2 sheetSlot;
    public final DiscoverUiState state;
    public final Function2 titleSlot;

    public DiscoverScreenInvoker(DiscoverUiState state, Function0 onBack, Function2 titleSlot, Function1 onSearchChange, Function1 onCategorySelect, Function2 sheetSlot, Function0 onSearchSubmit, Function0 onCancel, Function0 onExpand, Function1 onSourceSelect, Function1 onClearQuery, Function1 onListClick, Modifier modifier, int changedFlags) {
        this.state = state;
        this.onBack = onBack;
        this.titleSlot = titleSlot;
        this.onSearchChange = onSearchChange;
        this.onCategorySelect = onCategorySelect;
        this.sheetSlot = sheetSlot;
        this.onSearchSubmit = onSearchSubmit;
        this.onCancel = onCancel;
        this.onExpand = onExpand;
        this.onSourceSelect = onSourceSelect;
        this.onClearQuery = onClearQuery;
        this.onListClick = onListClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is set before ChangedFlags.update, so stored flags of 4 become 5 before the
        // update; the stored field itself is left unchanged.
        int a = ChangedFlags.update(this.changedFlags | 1);
        DiscoverUiState state = this.state;
        Function0 onBack = this.onBack;
        Function2 titleSlot = this.titleSlot;
        Function1 onSearchChange = this.onSearchChange;
        Function1 onCategorySelect = this.onCategorySelect;
        Function2 sheetSlot = this.sheetSlot;
        Function0 onSearchSubmit = this.onSearchSubmit;
        Function0 onCancel = this.onCancel;
        Function0 onExpand = this.onExpand;
        Function1 onSourceSelect = this.onSourceSelect;
        Function1 onClearQuery = this.onClearQuery;
        Function1 onListClick = this.onListClick;
        Modifier modifier = this.modifier;
        // The argument order must match discoverContent's parameters, because several neighbouring
        // parameters share a function type and a swap would still compile.
        DiscoverScreenKt.discoverContent(state, onBack, titleSlot, onSearchChange, onCategorySelect, sheetSlot, onSearchSubmit, onCancel, onExpand, onSourceSelect, onClearQuery, onListClick, modifier, composer, a);
        return Unit.INSTANCE;
    }
}
