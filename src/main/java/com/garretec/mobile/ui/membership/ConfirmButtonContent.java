/*
 * Adapts a stored action into a callable taking a Composer and an Integer of bits. It fetches its
 * content lambda from MembershipComposables2.getRowContent and passes it with the action to
 * f0_2.c, or calls composer.x() when composer.D rejects the bits.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;

import base.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfirmButtonContent implements Function2 {
    public final Function0 action;

    public ConfirmButtonContent(Function0 action) {
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        int changed = (Integer)changedArg;
        // With changed 3 the call gets (1, true); with changed 2 it gets (0, false), and the else
        // branch then runs.
        if(composer.D(changed & 1, (changed & 3) != 2)) {
            MembershipComposables2.INSTANCE.getClass();
            Function3 content = MembershipComposables2.getRowContent();
            f0_2.c(this.action, null, false, null, null, null, content, composer, 805306368, 510);
        }
        else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
