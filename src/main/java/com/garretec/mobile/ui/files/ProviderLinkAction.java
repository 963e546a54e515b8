/*
 * Function0 with two behaviours. Variant 0 passes the fixed key "guangyapan" to a Function1 target
 * and returns Unit. Any other variant returns RecommendedServerDiscovery.e applied to a String
 * target.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jellyfin.sdk.discovery.RecommendedServerDiscovery;

public final class ProviderLinkAction implements Function0 {
    public final int variant;
    /**
     * Must be a Function1 for variant 0 and a String otherwise, or the cast in invoke fails.
     */
    public final Object target;

    public ProviderLinkAction(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((Function1) this.target).invoke("guangyapan");
                return kotlin.Unit.INSTANCE;
            default:
                return RecommendedServerDiscovery.e((String) this.target);
        }
    }
}
