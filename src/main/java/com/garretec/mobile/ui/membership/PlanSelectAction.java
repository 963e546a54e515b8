/*
 * Binds a view model to one plan so a no-argument callback can select that plan by code.
 */
package com.garretec.mobile.ui.membership;

import com.garretec.mobile.data.garretec.model.MembershipPlan;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PlanSelectAction implements Function0 {
    public final MembershipViewModel viewModel;

    public final MembershipPlan plan;

    public PlanSelectAction(MembershipViewModel viewModel, MembershipPlan plan) {
        this.viewModel = viewModel;
        this.plan = plan;
    }

    @Override
    public final Object invoke() {
        // The plan code is read at invoke time, not at construction, so it reflects the plan
        // object's state when the callback fires.
        String planCode = this.plan.getPlanCode();
        this.viewModel.selectPlan(planCode);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
