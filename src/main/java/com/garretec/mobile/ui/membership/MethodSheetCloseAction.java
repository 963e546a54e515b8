/*
 * Close-button handler for the payment method sheet, following the confirm handler's flow without
 * a method. It sends a [Payment] message with the plan code to Z8.a_2.a.i, starts a coroutine
 * running SheetStateAction in scope, and chains onClosed on through ThrowableCallback.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.q4_2;

import com.garretec.mobile.data.garretec.model.MembershipPlan;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class MethodSheetCloseAction implements Function0 {
    public final MembershipPlan plan;
    public final Function0 onClosed;
    public final CoroutineScope scope;
    public final q4_2 sheetState;

    public MethodSheetCloseAction(MembershipPlan plan, Function0 onClosed, CoroutineScope scope, q4_2 sheetState) {
        this.plan = plan;
        this.onClosed = onClosed;
        this.scope = scope;
        this.sheetState = sheetState;
    }

    // Hides the sheet in a coroutine and runs the callback once that job completes.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Z8.a_2.a.i("[Payment] Method sheet closed by button plan=%s", this.plan.getPlanCode());
        // The same SheetStateAction runs here as on confirm, so both buttons take the sheet
        // through the same steps before their callback.
        A7.f_2.c(this.scope, null, null, new SheetStateAction(this.sheetState, null), 3).y0(new ThrowableCallback(this.onClosed));
        return O5.F_2.a;
    }
}
