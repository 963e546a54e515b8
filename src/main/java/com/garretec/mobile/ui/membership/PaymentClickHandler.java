/*
 * Handles a tap on the purchase control by choosing one of three paths. It can delegate to
 * onNoSheet, open a payment-method sheet by writing true into a shared MutableState, or start a
 * purchase straight away. Before the sheet opens, it refreshes the view model's Douyin capability
 * for the Activity and logs the plan and the current payment options.
 */
package com.garretec.mobile.ui.membership;

import android.app.Activity;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

import com.garretec.mobile.data.garretec.model.MembershipPlan;

import timber.log.Timber;

import kotlin.jvm.functions.Function0;

public final class PaymentClickHandler implements Function0 {
    public final boolean sheetEnabled;
    public final Function0 onNoSheet;
    public final boolean useSheet;
    public final MembershipPlan plan;
    public final MembershipViewModel viewModel;
    public final Activity activity;
    /**
     * Its value is read as MembershipUiState; any other type throws ClassCastException when the
     * sheet path runs.
     */
    public final MutableState methodsState;
    /**
     * This is shared with whatever shows the sheet. This handler only ever writes TRUE to it and
     * never clears it.
     */
    public final MutableState sheetVisibility;

    public PaymentClickHandler(boolean sheetEnabled, Function0 onNoSheet, boolean useSheet, MembershipPlan plan, MembershipViewModel viewModel, Activity activity, MutableState methodsState, MutableState sheetVisibility) {
        this.sheetEnabled = sheetEnabled;
        this.onNoSheet = onNoSheet;
        this.useSheet = useSheet;
        this.plan = plan;
        this.viewModel = viewModel;
        this.activity = activity;
        this.methodsState = methodsState;
        this.sheetVisibility = sheetVisibility;
    }

    @Override
    public final Object invoke() {
        // sheetEnabled is checked first: when it is false, neither useSheet nor plan is looked at
        // and the view model is not touched.
        if(!this.sheetEnabled) {
            this.onNoSheet.invoke();
        }
        else if(this.useSheet) {
            MembershipPlan selectedPlan = this.plan;
            // Worked example: with sheetEnabled true, useSheet true and plan null, no sheet opens
            // and purchaseSelectedPlan runs at once.
            if(selectedPlan != null) {
                // The capability update runs before the visibility flag is set, so it has been
                // called before the sheet becomes visible.
                this.viewModel.updateDouyinCapability(this.activity);
                Timber.Forest logger = Timber.Forest;
                State methods = this.methodsState;
                // methods.getValue() is read twice, so the two fields could come from different
                // snapshots if the state changes in between.
                Object[] args = {selectedPlan.getPlanCode(), ((MembershipUiState)methods.getValue()).getPaymentMethods(), ((MembershipUiState)methods.getValue()).getSelectedPaymentMethod()};
                logger.i("[Payment] Method sheet opened plan=%s methods=%s selected=%s", args);
                this.sheetVisibility.setValue(Boolean.TRUE);
            }
            else {
                this.viewModel.purchaseSelectedPlan(this.activity);
            }
        }
        else {
            this.viewModel.purchaseSelectedPlan(this.activity);
        }
        return Unit.INSTANCE;
    }
}
