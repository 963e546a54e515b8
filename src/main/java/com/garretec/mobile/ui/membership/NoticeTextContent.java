/*
 * Shows one captured string through C5_2.b when composer.D accepts the bits, and otherwise calls
 * composer.x(). Its body is identical to MessageTextContent.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import base.UnitValue;

import kotlin.jvm.functions.Function2;

public final class NoticeTextContent implements Function2 {
    public final String $text;

    public NoticeTextContent(String text) {
        this.$text = text;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Changed 2 sends (0, false), which leads to the else branch; changed 3 sends (1, true).
        if(composer.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b(this.$text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE);
        }
        else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
