/*
 * Forwards two stored objects and a Composer to one of two composables, picked by the variant.
 * Variant 0 calls MembershipScreens.showOrder with an order and a map. Any other value calls
 * GestureFeedbackOverlay2.GestureFeedback with a state and a Modifier.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.data.garretec.model.MembershipOrder;
import com.garretec.mobile.ui.player.components.GestureFeedbackOverlay2;
import com.garretec.mobile.ui.player.models.GestureFeedbackState;

import composition.ChangedFlags;
import core.UnitValue;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class MembershipOrderFeedbackLambda implements Function2 {
    public final int variant;

    /**
     * Its type depends on the variant: MembershipOrder for 0, GestureFeedbackState otherwise;
     * second is likewise Map or Modifier.
     */
    public final Object first;

    public final Object second;

    public MembershipOrderFeedbackLambda(int changed, int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0:
                // The casts run only when invoked, so mismatched stored objects surface here as
                // ClassCastException. Each branch passes a different fixed value, 1 or 49, to
                // ChangedFlags.update.
                MembershipScreens.showOrder((MembershipOrder) this.first, (Map) this.second, composer, ChangedFlags.update(1));
                UnitValue unit = UnitValue.INSTANCE;
                return unit;
            default:
                GestureFeedbackOverlay2.GestureFeedback((GestureFeedbackState) this.first, (Modifier) this.second, composer, ChangedFlags.update(49));
                UnitValue unit2 = UnitValue.INSTANCE;
                return unit2;
        }
    }
}
