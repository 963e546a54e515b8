package com.garretec.mobile.ui.membership;

import androidx.compose.material3.q4_2;

import com.garretec.mobile.data.garretec.model.MembershipPlan;
import com.garretec.mobile.domain.billing.PaymentMethod;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Confirm handler for the payment method sheet. It passes a [Payment] message with the plan code
 * and method to Z8.a_2.a.i, then starts a coroutine in the given scope that runs SheetStateAction
 * on the sheet state. Finally it chains onConfirmed onto that coroutine through ThrowableCallback.
 */
public final class MethodConfirmAction implements Function0 {
    public final MembershipPlan plan;
    public final PaymentMethod method;
    public final Function0 onConfirmed;
    public final CoroutineScope scope;
    public final q4_2 sheetState;

    public MethodConfirmAction(MembershipPlan plan, PaymentMethod method, Function0 onConfirmed, CoroutineScope scope,
            q4_2 sheetState) {
        this.plan = plan;
        this.method = method;
        this.onConfirmed = onConfirmed;
        this.scope = scope;
        this.sheetState = sheetState;
    }

    // Hides the sheet in a coroutine and runs the callback once that job completes.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // plan must be non-null, because its plan code is read before anything else happens.
        Z8.a_2.a.i("[Payment] Method sheet confirmed plan=%s method=%s", this.plan.getPlanCode(), this.method);
        // ThrowableCallback discards the value it is handed, so onConfirmed runs with no arguments
        // and its return value is dropped.
        A7.f_2.c(this.scope, null, null, new SheetStateAction(this.sheetState, null), 3).y0(new ThrowableCallback(this.onConfirmed));
        return O5.F_2.a;
    }
}
