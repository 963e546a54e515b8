/*
 * Carries a card style, three booleans, a Modifier and a changed value, and forwards all of them
 * to MembershipCardBackgroundKt.MembershipCardBackground when invoked with a Composer. The flags
 * passed on come from the stored changed value, not from the invoke argument.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.appearance.MembershipCardStyle;

import composition.ChangedFlags;
import core.UnitValue;

import kotlin.jvm.functions.Function2;

public final class MembershipContentLambda implements Function2 {
    public final MembershipCardStyle style;

    public final boolean firstFlag;

    public final boolean secondFlag;

    public final Modifier modifier;

    public final boolean thirdFlag;

    public final int changed;

    public MembershipContentLambda(MembershipCardStyle style, boolean firstFlag, boolean secondFlag, Modifier modifier, boolean thirdFlag, int changed) {
        this.style = style;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.modifier = modifier;
        this.thirdFlag = thirdFlag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is forced on before ChangedFlags.update: a stored value of 6 becomes 7, and 0
        // becomes 1. A null changedArg still throws NullPointerException when unboxed above.
        int flags = ChangedFlags.update(this.changed | 1);
        Modifier modifier = this.modifier;
        boolean thirdFlag = this.thirdFlag;
        MembershipCardBackgroundKt.MembershipCardBackground(this.style, this.firstFlag, this.secondFlag, modifier, thirdFlag, composer, flags);
        return UnitValue.INSTANCE;
    }
}
