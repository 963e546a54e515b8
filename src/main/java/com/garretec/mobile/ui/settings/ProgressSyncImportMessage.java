/*
 * Composable body for the progress import prompt: it formats progress_sync_import_message with the
 * prompt's count as the single format argument and renders the result, or skips to the group end
 * when the composer check fails.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.data.garretec.progress.ProgressImportPrompt;

import kotlin.jvm.functions.Function2;

import res.StringIds;
import strings.StringResolver;

public final class ProgressSyncImportMessage implements Function2 {
    /**
     * getCount is called each time the body runs, so the number shown is whatever the prompt
     * returns at that composition.
     */
    public final ProgressImportPrompt prompt;

    public ProgressSyncImportMessage(ProgressImportPrompt progressImportPrompt) {
        this.prompt = progressImportPrompt;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b(StringResolver.getFormattedString(StringIds.progress_sync_import_message, new Object[]{this.prompt.getCount()}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
