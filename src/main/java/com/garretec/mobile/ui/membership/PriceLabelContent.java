/*
 * Replays MembershipCardKt.BenefitText with a captured string and two long values, using flags
 * from the fixed input 1. The constructor takes the int first and the string last, while the call
 * passes the string first.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class PriceLabelContent implements Function2 {
    public final String $price;
    public final long $buttonStyle;
    public final long $plansText;

    /**
     * Note the order: changed, buttonStyle, plansText, then price. The int is not stored.
     */
    public PriceLabelContent(int changed, long buttonStyle, long plansText, String price) {
        this.$price = price;
        this.$buttonStyle = buttonStyle;
        this.$plansText = plansText;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ChangedFlags.update(1);
        // Worked order: new PriceLabelContent(0, a, b, s) results in BenefitText(s, a, b, ...).
        MembershipCardKt.BenefitText(this.$price, this.$buttonStyle, this.$plansText, composer, flags);
        return UnitValue.INSTANCE;
    }
}
