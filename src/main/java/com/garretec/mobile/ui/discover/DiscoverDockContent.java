/*
 * Wraps the Discover dock as a composable lambda that takes a Composer and a changed-flags
 * integer. It keeps the title, search, body and footer slots, the search-change, category and
 * cancel callbacks, and the view model, and forwards them all to discoverDock in a single call.
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.runtime.Composer;

import composeutil.ChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverDockContent implements Function2 {
    public final Function1 onCancel;
    public final Function2 titleSlot;
    public final Function1 onCategorySelect;
    public final Function2 bodySlot;
    public final Function1 onSearchChange;
    public final Function2 footerSlot;
    public final Function2 searchSlot;
    public final DiscoverViewModel viewModel;

    public DiscoverDockContent(Function2 titleSlot, Function2 searchSlot, Function2 bodySlot, Function1 onSearchChange, Function2 footerSlot, Function1 onCategorySelect, Function1 onCancel, DiscoverViewModel discoverViewModel, int i) {
        this.titleSlot = titleSlot;
        this.searchSlot = searchSlot;
        this.bodySlot = bodySlot;
        this.onSearchChange = onSearchChange;
        this.footerSlot = footerSlot;
        this.onCategorySelect = onCategorySelect;
        this.onCancel = onCancel;
        this.viewModel = discoverViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The flags passed on are computed from the constant 1 by ChangedFlags.update rather than
        // from the incoming changed argument.
        int a = ChangedFlags.update(1);
        Function2 titleSlot = this.titleSlot;
        Function2 searchSlot = this.searchSlot;
        Function2 bodySlot = this.bodySlot;
        Function1 onSearchChange = this.onSearchChange;
        Function2 footerSlot = this.footerSlot;
        Function1 onCategorySelect = this.onCategorySelect;
        Function1 onCancel = this.onCancel;
        DiscoverViewModel viewModel = this.viewModel;
        DiscoverScreenKt.discoverDock(titleSlot, searchSlot, bodySlot, onSearchChange, footerSlot, onCategorySelect, onCancel, viewModel, composer, a);
        return Unit.INSTANCE;
    }
}
