/*
 * Captures the arguments of a SettingsComponents2.SettingsRowContent call and replays it when
 * invoked with a Composer, passing value, valueText, titleRes, action, isLoading and intervalSec
 * in that order before the adjusted changed mask. The second invoke argument is not read.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class SettingsRowContent2 implements Function2 {
    public final B0.d_2 $action;
    public final int $$changed;
    public final long $intervalSec;
    public final boolean $isLoading;
    public final Integer $titleRes;
    public final String $value;
    public final String $valueText;

    /**
     * titleRes is a boxed Integer, so a null can be stored and is forwarded as it is.
     */
    public SettingsRowContent2(String value, String valueText, Integer titleRes, B0.d_2 action, boolean isLoading, long intervalSec, int changed) {
        this.$value = value;
        this.$valueText = valueText;
        this.$titleRes = titleRes;
        this.$action = action;
        this.$isLoading = isLoading;
        this.$intervalSec = intervalSec;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Bit 0 of the stored mask is set before L0_2.a, so a stored 6 is passed in as 7.
        SettingsComponents2.SettingsRowContent(this.$value, this.$valueText, this.$titleRes, this.$action, this.$isLoading, this.$intervalSec, (Composer) composerObject, L0_2.a(this.$$changed | 1));
        return O5.F_2.a;
    }
}
