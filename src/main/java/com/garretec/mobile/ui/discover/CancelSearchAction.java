/*
 * Cancels the Discover search as a no-argument callback that returns Unit. It logs the current
 * source index and query length, clears the search through the view model, hides the keyboard,
 * tells the view model the keyboard was dismissed, and collapses the search area. Its
 * collaborators are fixed at construction, so every call acts on the same view model and state
 * holders.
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

public final class CancelSearchAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final Context context;
    public final MutableState expandedState;
    public final FocusManager focusManager;
    public final MutableState queryState;
    public final SearchState searchState;
    public final View view;
    public final DiscoverViewModel viewModel;

    public CancelSearchAction(DiscoverViewModel discoverViewModel, MutableState queryState, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, SearchState searchState, Context context, View view, MutableState expandedState) {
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
        // The log reads the UI state before clearSearch runs, so a five-character query is logged
        // as queryLength=5 rather than whatever remains after clearing.
        logger.i("[DiscoverDock] cancel search sourceIndex=%d queryLength=%d", new Object[]{((DiscoverUiState) this.queryState.getValue()).getSelectedSourceIndex(), Integer.valueOf(((DiscoverUiState) this.queryState.getValue()).getSearchQuery().length())});
        this.viewModel.clearSearch();
        DiscoverScreenKt.hideKeyboard(this.keyboardController, this.focusManager, this.searchState, this.context, this.view);
        this.viewModel.onKeyboardDismissed();
        // The expanded flag is set last, so the search area collapses only after the search and
        // keyboard state have been reset.
        this.expandedState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
