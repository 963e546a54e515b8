/*
 * Lays out the help screen through K3_2.a, giving it a top-bar lambda built from HelpTopBarContent
 * and a body lambda built from HelpBodyContent. The topic, back callback, URL and three shared
 * states are only passed along, split between the two.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.material3.K3_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HelpScaffoldContent implements Function2 {
    public final MutableState expandedState;
    public final HelpTopic topic;
    public final Function0 onBack;
    public final String url;
    public final MutableState webViewState;
    public final MutableState loadState;

    public HelpScaffoldContent(HelpTopic helpTopic, Function0 function0, String url, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.topic = helpTopic;
        this.onBack = function0;
        this.url = url;
        this.webViewState = mutableState;
        this.loadState = mutableState2;
        this.expandedState = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if (composer.D(((Integer) obj2).intValue() & 1, (((Integer) obj2).intValue() & 3) != 2)) {
            // Each lambda is wrapped by i0.i_2.c with its own fixed integer key, which keeps the
            // two slots distinct. New content objects are created each time this branch runs.
            K3_2.a(null, i0.i_2.c(-767594502, new HelpTopBarContent(this.topic, this.onBack), composer), null, null, null, 0, 0L, 0L, null, i0.i_2.c(1687330575, new HelpBodyContent(this.webViewState, this.loadState, this.expandedState, this.topic, this.url), composer), composer, 805306416, 509);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
