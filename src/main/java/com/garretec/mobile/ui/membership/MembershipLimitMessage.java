/*
 * Shows a message through C5_2.b, falling back to a formatted string resource when no message was
 * given. The composer.N and composer.E calls bracket the choice of text, and composer.x() runs
 * instead when composer.D rejects the bits.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import base.UnitValue;

import res.Strings;

import resources.StringResources;

import kotlin.jvm.functions.Function2;

public final class MembershipLimitMessage implements Function2 {
    public final String $message;
    public final String $limitCount;

    public MembershipLimitMessage(String message, String limitCount) {
        this.$message = message;
        this.$limitCount = limitCount;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            String s = this.$message;
            // Only null triggers the fallback: an empty message is non-null and is shown as is.
            // The fallback formats Strings.membership_limit_message with $limitCount as its single
            // argument.
            if (s == null) {
                // Each branch passes its own distinct integer to composer.N, and composer.E
                // follows either branch.
                composer.N(1054930217);
                s = StringResources.format(Strings.membership_limit_message, new Object[]{this.$limitCount}, composer);
            } else {
                composer.N(1054929659);
            }
            composer.E();
            // The text shown is s, whichever branch produced it; all other arguments are fixed.
            C5_2.b(s, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
