/*
 * Dismiss handler for the payment method sheet. It logs the plan code with Timber, then runs
 * onDismiss directly, with no coroutine or sheet-state step, unlike the close and confirm
 * handlers.
 */
package com.garretec.mobile.ui.membership;

import com.garretec.mobile.data.garretec.model.MembershipPlan;

import kotlin.jvm.functions.Function0;

public final class MethodSheetDismissAction implements Function0 {
    public final MembershipPlan plan;
    public final Function0 onDismiss;

    public MethodSheetDismissAction(MembershipPlan plan, Function0 onDismiss) {
        this.plan = plan;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // plan must not be null, since getPlanCode is called before onDismiss.
        timber.log.Timber.Forest.i("[Payment] Method sheet dismissed plan=%s", this.plan.getPlanCode());
        this.onDismiss.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
