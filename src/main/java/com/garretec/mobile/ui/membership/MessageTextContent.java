/*
 * Shows one captured string through C5_2.b when composer.D accepts the caller's bits, and
 * otherwise calls composer.x(). All other arguments to C5_2.b are fixed.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import base.UnitValue;

import kotlin.jvm.functions.Function2;

public final class MessageTextContent implements Function2 {
    public final String $text;

    public MessageTextContent(String text) {
        this.$text = text;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if(composer.D(changed & 1, (changed & 3) != 2)) {
            // Only the text varies; the mask 0x1FFFE and the zeros are the same on every call.
            // NoticeTextContent uses identical code.
            C5_2.b(this.$text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE);
        }
        else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
