/*
 * Captures the arguments of one SettingsComponents.WeightedActionButton call and replays it when
 * invoked with a Composer. The label, callback, two booleans and B0.d_2 value are forwarded in
 * constructor order, followed by a fixed 7 through L0_2.a and the stored default mask.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingItemContent implements Function2 {
    public final B0.d_2 $action;
    public final int $$default;
    public final boolean $checked;
    public final boolean $enabled;
    public final String $label;
    public final Function0 $onCheckedChange;

    /**
     * Of the two int arguments only defaults is kept; invoke passes 7 in the changed position, so
     * a different changed value given here leaves the call the same.
     */
    public SettingItemContent(String label, Function0 onCheckedChange, boolean enabled, boolean checked, B0.d_2 action, int changed, int defaults) {
        this.$label = label;
        this.$onCheckedChange = onCheckedChange;
        this.$enabled = enabled;
        this.$checked = checked;
        this.$action = action;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        SettingsComponents.WeightedActionButton(this.$label, this.$onCheckedChange, this.$enabled, this.$checked, this.$action, (Composer) composerObject, L0_2.a(7), this.$$default);
        return O5.F_2.a;
    }
}
