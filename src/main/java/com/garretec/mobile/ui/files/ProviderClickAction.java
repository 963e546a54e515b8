/*
 * Function0 whose behaviour depends on variant. Variant 0 passes the fixed key "baidupan" to a
 * Function1 target, and variant 1 invokes a Function0 target; both return Unit. Any other variant
 * returns RecommendedServerDiscovery.b applied to a String target.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jellyfin.sdk.discovery.RecommendedServerDiscovery;

public final class ProviderClickAction implements Function0 {
    public final int variant;
    /**
     * Its runtime type must match variant, or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    public ProviderClickAction(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((Function1) this.target).invoke("baidupan");
                return kotlin.Unit.INSTANCE;
            case 1:
                ((Function0) this.target).invoke();
                return kotlin.Unit.INSTANCE;
            default:
                return RecommendedServerDiscovery.b((String) this.target);
        }
    }
}
