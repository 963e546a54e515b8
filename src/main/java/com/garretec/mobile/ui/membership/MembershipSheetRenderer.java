/*
 * Replays MembershipScreenKt.UserAgreementText with two stored actions and a modifier each time it
 * is invoked with a composer.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipSheetRenderer implements Function2 {
    /**
     * Handed to UserAgreementText as its first callback, with secondAction right after it, so
     * swapping the constructor arguments swaps which action each slot gets.
     */
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Modifier modifier;
    public final int changed;

    public MembershipSheetRenderer(Function0 firstAction, Function0 secondAction, Modifier modifier, int changed) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // changed | 1 forces the low bit on, so for example 6 becomes 7; obj2 is ignored.
        MembershipScreenKt.UserAgreementText(this.firstAction, this.secondAction, this.modifier, composer, b0.L0_2.a(this.changed | 1));
        return O5.F_2.a;
    }
}
