/*
 * Logs an info line through Timber, then calls the onOpen callback the action was built with.
 */
package com.garretec.mobile.ui.settings;

import kotlin.jvm.functions.Function0;

public final class MediaBadgeSettingsAction implements Function0 {
    public final Function0 onOpen;

    public MediaBadgeSettingsAction(Function0 onOpen) {
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke() {
        // Logging comes first, so the line is written even if onOpen throws.
        timber.log.Timber.Forest.i("[GeneralSettings] open media badge settings");
        onOpen.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
