/*
 * Submits the Discover search as a no-argument callback. It logs the source index, query length
 * and AI mode flag from the current UI state, hides the keyboard, then tells the view model the
 * search was submitted. Unlike the cancel and collapse actions, it neither clears the search nor
 * touches the expanded state, so the search area stays open with its query.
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

public final class SubmitSearchAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final Context context;
    public final FocusManager focusManager;
    public final MutableState queryState;
    public final SearchState searchState;
    public final View view;
    public final DiscoverViewModel viewModel;

    public SubmitSearchAction(DiscoverViewModel discoverViewModel, MutableState queryState, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, SearchState searchState, Context context, View view) {
        this.viewModel = discoverViewModel;
        this.queryState = queryState;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.searchState = searchState;
        this.context = context;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        logger.tag("Discover");
        // The query is only measured for the log, so a three-letter query appears as
        // queryLength=3; the text itself is never written to the log.
        logger.i("[DiscoverDock] submit search sourceIndex=%d queryLength=%d ai=%s", new Object[]{((DiscoverUiState) this.queryState.getValue()).getSelectedSourceIndex(), Integer.valueOf(((DiscoverUiState) this.queryState.getValue()).getSearchQuery().length()), ((DiscoverUiState) this.queryState.getValue()).isAiMode()});
        DiscoverScreenKt.hideKeyboard(this.keyboardController, this.focusManager, this.searchState, this.context, this.view);
        this.viewModel.onSearchSubmitted();
        return Unit.INSTANCE;
    }
}
