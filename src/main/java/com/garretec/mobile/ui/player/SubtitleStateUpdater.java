/*
 * Turns each SearchProgress it receives into a new SubtitleUiState.Searching. It writes that into
 * the state from PlayerViewModel.getSubtitleUiState.
 */
package com.garretec.mobile.ui.player;

import com.garretec.tv.data.subtitle.SearchProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubtitleStateUpdater implements Function1 {
    public final PlayerViewModel viewModel;

    public SubtitleStateUpdater(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SearchProgress searchProgress = (SearchProgress) obj;
        // A new Searching object is made for each update, so every progress value replaces the
        // previous one.
        PlayerViewModel.getSubtitleUiState(this.viewModel).setValue(new SubtitleUiState.Searching(searchProgress));
        return Unit.INSTANCE;
    }
}
