/*
 * Invoking it calls SubtitleSettingsSheetKt.SubtitleSettingsScreen with the stored
 * SubtitlePrefsStore, the dismiss and value-change callbacks, the composer cast from the first
 * argument and a final int from b0.L0_2.a(49). It then returns O5.F_2.a.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import app.appearance.SubtitlePrefsStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubtitleSettingsWrapper implements Function2 {
    public final SubtitlePrefsStore viewModel;
    public final Function0 onDismiss;
    public final Function1 onValueChange;

    public SubtitleSettingsWrapper(SubtitlePrefsStore subtitlePrefsStore, Function0 function0, Function1 function1, int i) {
        this.viewModel = subtitlePrefsStore;
        this.onDismiss = function0;
        this.onValueChange = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer throws ClassCastException before
        // SubtitleSettingsScreen runs.
        Composer composer = (Composer) obj;
        SubtitleSettingsSheetKt.SubtitleSettingsScreen(this.viewModel, this.onDismiss, this.onValueChange, composer, b0.L0_2.a(49));
        return O5.F_2.a;
    }
}
