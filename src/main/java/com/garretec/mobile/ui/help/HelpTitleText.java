/*
 * Renders the title text of the help screen, choosing its string resource from the topic.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class HelpTitleText implements Function2 {
    public final HelpTopic topic;

    public HelpTitleText(HelpTopic helpTopic) {
        this.topic = helpTopic;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if (composer.D(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
            HelpTopic helpTopic = this.topic;
            // CHANGELOG shows settings_changelog and every other topic shows help_title; when
            // composer.D returns false, composer.x() runs instead.
            C5_2.b(S0.e_2.b(composer, helpTopic == HelpTopic.CHANGELOG ? R.string.settings_changelog : R.string.help_title), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
