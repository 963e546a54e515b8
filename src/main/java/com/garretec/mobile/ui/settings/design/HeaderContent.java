/*
 * When invoked with a Composer, calls SettingsDesignProvider with the captured content and the
 * fixed value 7 passed through L0_2.a, whatever changed value the constructor received.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class HeaderContent implements Function2 {
    public final i0.h_2 $content;

    public HeaderContent(i0.h_2 content, int changed) {
        this.$content = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        SettingsDesignThemeKt.SettingsDesignProvider(this.$content, composer, L0_2.a(7));
        return O5.F_2.a;
    }
}
