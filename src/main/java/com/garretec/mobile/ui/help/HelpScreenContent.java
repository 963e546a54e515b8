/*
 * Outer layer of the help screen: it places the scaffold inside SettingsPaneKt.settingsPane with a
 * per-topic key and the color i0_2.g. It passes every stored value unchanged to
 * HelpScaffoldContent.
 */
package com.garretec.mobile.ui.help;

import O5.F_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.U_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import v0.i0_2;

public final class HelpScreenContent implements Function2 {
    /**
     * The three MutableState fields are never read here; they are only passed on to the scaffold.
     */
    public final MutableState expandedState;
    public final HelpTopic topic;
    public final Function0 onBack;
    public final String url;
    public final MutableState webViewState;
    public final MutableState loadState;

    public HelpScreenContent(HelpTopic helpTopic, Function0 function0, String url, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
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
            // The pane key is derived by U_2.a from the "help_" prefix and the topic's enum name,
            // so each topic supplies a different name.
            String screenKey = U_2.a("help_", this.topic.name());
            long color = i0_2.g;
            com.garretec.mobile.ui.layout.SettingsPaneKt.settingsPane(screenKey, 0.0f, color, i0.i_2.c(-81209794, new HelpScaffoldContent(this.topic, this.onBack, this.url, this.webViewState, this.loadState, this.expandedState), composer), composer, 3456, 2);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
