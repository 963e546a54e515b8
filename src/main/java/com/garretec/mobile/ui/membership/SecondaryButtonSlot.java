/*
 * Adapts a stored action into a callable taking a Composer and an Integer of bits. It takes its
 * content lambda from MembershipComposables.secondaryButtonContent instead of actionButtonContent,
 * and apart from that it matches ActionButtonSlot: f0_2.c when composer.D accepts the bits,
 * composer.x() otherwise.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;

import base.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SecondaryButtonSlot implements Function2 {
    public final Function0 $action;

    public SecondaryButtonSlot(Function0 action) {
        this.$action = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Changed 2 sends (0, false) to composer.D; changed 1 sends (1, true).
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            MembershipComposables.INSTANCE.getClass();
            Function3 content = MembershipComposables.secondaryButtonContent();
            // The fixed trailing arguments are the same as in the other slot wrappers; only the
            // action and the content differ.
            f0_2.c(this.$action, null, false, null, null, null, content, composer, 805306368, 510);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
