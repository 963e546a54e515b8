/*
 * Composable body that shows the text resolved from diagnostic_log_confirm_message when the
 * composer check passes, and otherwise skips to the end of the current group.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import res.StringIds;
import strings.StringResolver;

public final class DiagnosticLogConfirmMessage implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // The second argument to D is false only when the low two bits of changed equal 2, so
        // changed 2 or 6 gives false and 0, 1 or 3 gives true.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b(StringResolver.getString(composer, StringIds.diagnostic_log_confirm_message), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
