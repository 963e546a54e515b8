/*
 * Holds the topic, back callback and changed flags of one HelpContent.HelpDialog call so that it
 * can be composed again with a new composer. Bit 0 of the stored flags is set and the result is
 * passed through L0_2.a first.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpScreenUpdater implements Function2 {
    public final int flags;
    public final HelpTopic topic;
    public final Function0 onBack;

    public HelpScreenUpdater(HelpTopic helpTopic, Function0 function0, int i) {
        this.topic = helpTopic;
        this.onBack = function0;
        this.flags = i;
    }

    // Restarts the help screen composable with updated changed flags.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is discarded; only the stored flags are used.
        int changed = L0_2.a(this.flags | 1);
        HelpContent.HelpDialog(this.topic, this.onBack, composer, changed);
        return F_2.a;
    }
}
