/*
 * Selection handler for one payment method: it logs the method with Timber at info level, then
 * passes that same method to onMethodSelected.
 */
package com.garretec.mobile.ui.membership;

import com.garretec.mobile.domain.billing.PaymentMethod;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MethodSelectAction implements Function0 {
    public final PaymentMethod method;
    public final Function1 onMethodSelected;

    public MethodSelectAction(PaymentMethod method, Function1 onMethodSelected) {
        this.method = method;
        this.onMethodSelected = onMethodSelected;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Logging comes first, so the entry is written even if the callback throws.
        timber.log.Timber.Forest.i("[Payment] Method sheet selected method=%s", this.method);
        this.onMethodSelected.invoke(this.method);
        return kotlin.Unit.INSTANCE;
    }
}
