package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

// kind 0: logs and closes the subtitles on the player view model.
// any other kind: sets the captured subtitles-visible state to false.
public final class SubtitlesCloseAction implements Function0 {
    public final int kind;
    public final Object target;

    public SubtitlesCloseAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // The type of target depends on kind: a PlayerViewModel for 0, a MutableState for any
        // other value.
        switch (kind) {
            case 0: {
                // The log entry is written first, so it appears even if closeSubtitles throws.
                Timber.Forest.i("Subtitles closed by user.");
                PlayerViewModel viewModel1 = (PlayerViewModel) target;
                viewModel1.closeSubtitles();
                return Unit.INSTANCE;
            }
            default: {
                MutableState subtitlesVisibleState = (MutableState) target;
                subtitlesVisibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
