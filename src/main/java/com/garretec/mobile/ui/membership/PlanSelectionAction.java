/*
 * Calls a stored one-argument function with a stored MembershipCardStyle and returns kotlin Unit.
 * Both are captured at construction, so every call passes the same style object.
 */
package com.garretec.mobile.ui.membership;

import app.appearance.MembershipCardStyle;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlanSelectionAction implements Function0 {
    public final Function1 $plan;
    public final MembershipCardStyle $onDismiss;

    public PlanSelectionAction(Function1 plan, MembershipCardStyle onDismiss) {
        this.$plan = plan;
        this.$onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The style is passed as the only argument; whatever the function returns is discarded.
        this.$plan.invoke(this.$onDismiss);
        return Unit.INSTANCE;
    }
}
