/*
 * Purchase handler: it hides the dialog by clearing its MutableState, then asks the view model to
 * buy the selected plan with the given Activity.
 */
package com.garretec.mobile.ui.membership;

import android.app.Activity;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PurchasePlanAction implements Function0 {
    public final MembershipViewModel viewModel;
    public final Activity activity;
    public final MutableState dialogVisible;

    public PurchasePlanAction(MembershipViewModel viewModel, Activity activity, MutableState dialogVisible) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.dialogVisible = dialogVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The dialog flag is cleared before the purchase starts, so it stays false even if
        // purchaseSelectedPlan throws.
        this.dialogVisible.setValue(Boolean.FALSE);
        this.viewModel.purchaseSelectedPlan(this.activity);
        return kotlin.Unit.INSTANCE;
    }
}
