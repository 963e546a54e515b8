/*
 * Content lambda that hands the feedback_success_message string, resolved with the supplied
 * composer, to C5_2.b. It does so only when the composer's D check passes; otherwise it calls x.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class FeedbackMessageContent implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        SettingsMenuContent settingsMenuContent = SettingsMenuContent.INSTANCE;
        // D receives bit 0 of changed and whether the low two bits differ from 2. For example,
        // changed = 2 gives (0, false) and changed = 3 gives (1, true).
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b(S0.e_2.b(composer, R4.g_2.feedback_success_message), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
