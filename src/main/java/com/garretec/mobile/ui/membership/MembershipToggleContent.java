/*
 * Redraws MembershipPlanCardKt.MembershipToggle with a captured boolean. It uses the stored
 * changed bits with bit zero forced on, rather than a fixed input.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class MembershipToggleContent implements Function2 {
    public final boolean $enabled;
    public final int $$changed;

    public MembershipToggleContent(boolean enabled, int changed) {
        this.$enabled = enabled;
        this.$$changed = changed;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // For example, a stored 0 becomes 1 and a stored 2 becomes 3 before being passed to
        // ChangedFlags.update.
        int flags = ChangedFlags.update(this.$$changed | 1);
        MembershipPlanCardKt.MembershipToggle(this.$enabled, composer, flags);
        return UnitValue.INSTANCE;
    }
}
