/*
 * Composable content that shows the continue_watching_mark_watched string as text, or skips its
 * group when the composer check on the changed bits fails.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import resources.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MarkWatchedLabel implements Function2 {
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) changedObj;
        com.garretec.mobile.ui.home.DiscoverSpacer spacer = com.garretec.mobile.ui.home.DiscoverSpacer.INSTANCE;
        // The second argument is false only when bits 0 and 1 of changed equal 2, e.g. changed 2;
        // then the text is not resolved at all.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            String text = S0.e_2.b(composer, StringResources.continue_watching_mark_watched);
            C5_2.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
