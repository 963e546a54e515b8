/*
 * Reads the controller's SubtitleInfo at the moment of invocation and forwards it to onCueChanged.
 */
package com.garretec.mobile.ui.player.components;

import com.garretec.mobile.ui.player.subtitle.SubtitleInfo;
import com.garretec.mobile.ui.player.subtitle.SubtitleUiItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the controller's subtitle info to the callback when there is one.
 */
public final class NotifySubtitleCue implements Function0 {

    public final SubtitleUiItem subtitleController;
    public final Function1 onCueChanged;

    public NotifySubtitleCue(SubtitleUiItem subtitleController, Function1 onCueChanged) {
        this.subtitleController = subtitleController;
        this.onCueChanged = onCueChanged;
    }

    @Override
    public final Object invoke() {
        SubtitleInfo info = subtitleController.getInfo();
        // A null info skips the callback entirely. The return value is Unit in both cases, so
        // callers learn nothing from it.
        if (info != null) {
            onCueChanged.invoke(info);
        }
        return kotlin.Unit.INSTANCE;
    }
}
