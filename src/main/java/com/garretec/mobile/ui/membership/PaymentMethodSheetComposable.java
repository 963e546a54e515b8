/*
 * Bundles every input of MembershipScreenKt.PaymentMethodSheet and replays that call with the
 * composer it is invoked with. The inputs are the plan, a label, the list of payment methods, the
 * current selection, a loading flag, and the select, confirm and dismiss callbacks.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.data.garretec.model.MembershipPlan;
import com.garretec.mobile.domain.billing.PaymentMethod;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PaymentMethodSheetComposable implements Function2 {
    public final MembershipPlan plan;
    public final String label;
    /**
     * A raw List, so element types are not checked here; its contents are read inside
     * PaymentMethodSheet.
     */
    public final List paymentMethods;
    /**
     * Fixed at construction because the field is final. Choices passed to onMethodSelected do not
     * update it, so reflecting a new choice needs a new instance.
     */
    public final PaymentMethod selectedMethod;
    public final boolean isLoading;
    public final Function1 onMethodSelected;
    public final Function0 onConfirm;
    public final Function0 onDismiss;

    public PaymentMethodSheetComposable(MembershipPlan plan, String label, List paymentMethods,
            PaymentMethod selectedMethod, boolean isLoading, Function1 onMethodSelected, Function0 onConfirm,
            Function0 onDismiss, int changed) {
        this.plan = plan;
        this.label = label;
        this.paymentMethods = paymentMethods;
        this.selectedMethod = selectedMethod;
        this.isLoading = isLoading;
        this.onMethodSelected = onMethodSelected;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The flag is always derived from the constant 1, and obj2 is not read.
        MembershipScreenKt.PaymentMethodSheet(this.plan, this.label, this.paymentMethods, this.selectedMethod, this.isLoading, this.onMethodSelected, this.onConfirm, this.onDismiss, (Composer) obj, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
