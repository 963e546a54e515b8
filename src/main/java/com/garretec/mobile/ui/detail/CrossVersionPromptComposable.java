/*
 * Renders one text line through C5_2.b. The line is built from a fixed leading literal, the
 * display name of prompt.getFrom(), a fixed trailing literal, and then sourceText. Both inputs are
 * fixed at construction and nothing is cached in the composer.
 */
package com.garretec.mobile.ui.detail;

import androidx.activity.result.e_2;
import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.domain.detail.version.CrossVersionResumePrompt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CrossVersionPromptComposable implements Function2 {
    public final CrossVersionResumePrompt prompt;
    public final String sourceText;

    public CrossVersionPromptComposable(final CrossVersionResumePrompt prompt, final String sourceText) {
        this.prompt = prompt;
        this.sourceText = sourceText;
    }

    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            // sourceText is appended after the call's three arguments, so it always ends the line.
            C5_2.b(e_2.c("\u5728\u300c", this.prompt.getFrom().getSourceDisplayName(), "\u300d\u770b\u5230 ").append(this.sourceText).toString(), null, 0, 0, null, null, 0, null, null, 0, 0, false, 0, 0, null, composer0, 0, 0, 131070);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
