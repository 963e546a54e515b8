/*
 * Function0 holding one of two click behaviours, fixed by which constructor was used. The
 * SourceManagerViewModel constructor gives variant 0. That variant hands an
 * ActionIfSourceAvailable to A7.f_2.c with the view model's viewModelScope, the fixed source key
 * and a LaunchBaiduAuthAction over the context and callback. The MembershipViewModel constructor
 * gives variant 1. That variant clears the captured flag, resets the payment state, then calls the
 * callback.
 */
package com.garretec.mobile.ui.files;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.garretec.mobile.ui.membership.MembershipViewModel;
import com.garretec.mobile.ui.membership.PaymentScreenKt;

import kotlin.jvm.functions.Function0;

public final class PaymentActions implements Function0 {
    public final int variant;
    public final ViewModel viewModel;
    public final Function0 callback;
    /**
     * Holds the MutableState for variant 1 and the Context for variant 0; invoke casts according
     * to variant.
     */
    public final Object argument;

    public PaymentActions(MutableState mutableState, MembershipViewModel membershipViewModel, Function0 function0) {
        this.variant = 1;
        this.viewModel = membershipViewModel;
        this.callback = function0;
        this.argument = mutableState;
    }

    public PaymentActions(SourceManagerViewModel sourceManagerViewModel, Context context, Function0 function0) {
        this.variant = 0;
        this.viewModel = sourceManagerViewModel;
        this.argument = context;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Function0 function0 = this.callback;
                // The action is created fresh on each click from the context and callback captured
                // at construction.
                LaunchBaiduAuthAction launchBaiduAuthAction = new LaunchBaiduAuthAction((Context) this.argument, function0);
                SourceManagerViewModel sourceManagerViewModel = (SourceManagerViewModel) this.viewModel;
                // The nulls and the trailing 3 are fixed; ActionIfSourceAvailable also receives
                // the view model itself.
                A7.f_2.c(ViewModelKt.getViewModelScope(sourceManagerViewModel), null, null, new ActionIfSourceAvailable(sourceManagerViewModel, "BAIDUPAN", launchBaiduAuthAction, null), 3);
                return kotlin.Unit.INSTANCE;
            default:
                // Order matters: the flag is cleared and the view model reset before the callback
                // runs, so the callback sees the reset state.
                PaymentScreenKt.setFlagValue((MutableState) this.argument, false);
                ((MembershipViewModel) this.viewModel).resetPaymentState();
                this.callback.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
