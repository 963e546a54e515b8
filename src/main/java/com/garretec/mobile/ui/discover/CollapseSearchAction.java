/*
 * Handles a back press while the Discover search is open. It logs query length and source index,
 * clears the search in the view model, hides the keyboard, reports the dismissal to the view
 * model, then sets the expanded flag to false. The steps match the cancel action except for the
 * log message and its argument order, so a change to one flow usually needs checking against the
 * other.
 */
package com.garretec.mobile.ui.discover;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;
import search.SearchState;

public final class CollapseSearchAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final Context context;
    public final MutableState expandedState;
    public final FocusManager focusManager;
    public final MutableState queryState;
    public final SearchState searchState;
    public final View view;
    public final DiscoverViewModel viewModel;

    public CollapseSearchAction(DiscoverViewModel discoverViewModel, MutableState queryState, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, SearchState searchState, Context context, View view, MutableState expandedState) {
        this.viewModel = discoverViewModel;
        this.queryState = queryState;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.searchState = searchState;
        this.context = context;
        this.view = view;
        this.expandedState = expandedState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        logger.tag("Discover");
        // The query length is taken from the UI state before clearSearch runs, so the log records
        // what the user had typed when backing out.
        logger.i("[DiscoverDock] back: collapse search queryLength=%d sourceIndex=%d", new Object[]{Integer.valueOf(((DiscoverUiState) this.queryState.getValue()).getSearchQuery().length()), ((DiscoverUiState) this.queryState.getValue()).getSelectedSourceIndex()});
        this.viewModel.clearSearch();
        DiscoverScreenKt.hideKeyboard(this.keyboardController, this.focusManager, this.searchState, this.context, this.view);
        this.viewModel.onKeyboardDismissed();
        // Collapsing comes last, so the search area closes only after the search and keyboard
        // state are reset.
        this.expandedState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
