/*
 * Captures one plan, its selected flag, a select callback and a Modifier.a_2, then replays them
 * into MembershipPlanCardKt.MembershipPlanCard when called with a Composer. The second argument of
 * invoke is ignored.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import base.UnitValue;

import com.garretec.mobile.data.garretec.model.MembershipPlan;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipPlanCardContent implements Function2 {
    public final MembershipPlan $plan;
    public final boolean $selected;
    public final Function0 $onSelect;
    public final Modifier.a_2 $modifier;

    /**
     * The int parameter is not kept, so callers cannot change the flags through it.
     */
    public MembershipPlanCardContent(MembershipPlan plan, boolean selected, Function0 onSelect, Modifier.a_2 modifier, int changed) {
        this.$plan = plan;
        this.$selected = selected;
        this.$onSelect = onSelect;
        this.$modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The flags come from the fixed input 1 on every call.
        int flags = ChangedFlags.update(1);
        // The plan is forwarded as given, including null, with no check here.
        MembershipPlanCardKt.MembershipPlanCard(this.$plan, this.$selected, this.$onSelect, this.$modifier, composer, flags);
        return UnitValue.INSTANCE;
    }
}
