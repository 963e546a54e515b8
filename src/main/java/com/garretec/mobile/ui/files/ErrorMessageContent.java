/*
 * Composable content that passes the stored message to PlexSourceScreens.SectionTitle with
 * b0.L0_2.a(7) as the final argument. It never reads obj2.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ErrorMessageContent implements Function2 {
    public final String message;

    public ErrorMessageContent(String str, int i) {
        this.message = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        PlexSourceScreens.SectionTitle(this.message, composer, b0.L0_2.a(7));
        return kotlin.Unit.INSTANCE;
    }
}
