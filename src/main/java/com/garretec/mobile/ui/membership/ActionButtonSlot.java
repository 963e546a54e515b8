/*
 * Adapts one stored action into a callable taking a Composer and an Integer of bits. When
 * composer.D accepts the low bits, it fetches the content lambda from MembershipComposables and
 * hands both to f0_2.c; otherwise it calls composer.x().
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;

import base.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ActionButtonSlot implements Function2 {
    public final Function0 $action;

    public ActionButtonSlot(Function0 action) {
        this.$action = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Worked bits: changed 3 passes (1, true), and changed 2 passes (0, false); a non-Integer
        // second argument fails at the cast above with ClassCastException.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            MembershipComposables.INSTANCE.getClass();
            Function3 content = MembershipComposables.actionButtonContent();
            f0_2.c(this.$action, null, false, null, null, null, content, composer, 805306368, 510);
        } else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
