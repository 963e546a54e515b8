/*
 * Maps a MembershipPlan to its plan code; any other argument type throws ClassCastException at the
 * cast.
 */
package com.garretec.mobile.ui.membership;

import com.garretec.mobile.data.garretec.model.MembershipPlan;

import kotlin.jvm.functions.Function1;

public final class PlanCodeSelector implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object plan) {
        return ((MembershipPlan) plan).getPlanCode();
    }
}
