/*
 * Reads the controller's online SubtitleCandidate at the moment of invocation, not at
 * construction, and forwards it to onTrackChanged.
 */
package com.garretec.mobile.ui.player.components;

import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem;
import com.garretec.tv.data.subtitle.SubtitleCandidate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the controller's online candidate to the callback when there is one.
 */
public final class NotifySelectedSubtitleTrack implements Function0 {

    public final SubtitleUiItem subtitleController;
    public final Function1 onTrackChanged;

    public NotifySelectedSubtitleTrack(SubtitleUiItem subtitleController, Function1 onTrackChanged) {
        this.subtitleController = subtitleController;
        this.onTrackChanged = onTrackChanged;
    }

    @Override
    public final Object invoke() {
        SubtitleCandidate candidate = subtitleController.getOnlineCandidate();
        // A null candidate skips the callback. Unit is returned either way, so the caller cannot
        // tell whether onTrackChanged ran.
        if (candidate != null) {
            onTrackChanged.invoke(candidate);
        }
        return kotlin.Unit.INSTANCE;
    }
}
