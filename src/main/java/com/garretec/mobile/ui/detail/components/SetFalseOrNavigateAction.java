/*
 * One callback class covers two actions picked by actionId: 0 writes false into a MutableState,
 * and any other id passes a fixed entry message to Z8.a_2.a.i, then hands "media_badge_settings"
 * to NavController.o.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

public final class SetFalseOrNavigateAction implements Function0 {
    // Selects which of the merged actions invoke() runs
    public final int actionId;
    /**
     * Must be a MutableState when actionId is 0 and a W1.I_2 otherwise, or the cast inside invoke
     * throws ClassCastException.
     */
    public final Object target;

    public SetFalseOrNavigateAction(int i, Object obj) {
        this.actionId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.actionId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((MutableState) obj).setValue(Boolean.FALSE);
                return O5.F_2.a;
            default:
                // The message call comes first, so it still runs even if the navigation call that
                // follows throws.
                Z8.a_2.a.i("[MediaBadgeSettings] entry source=general_settings");
                NavController.o((W1.I_2) obj, "media_badge_settings", null, 6);
                return O5.F_2.a;
        }
    }
}
