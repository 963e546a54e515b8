/*
 * Captures the arguments of one SettingsComponents.ArtCard call and replays it when invoked with a
 * Composer. title, checked, onCheckedChange, modifier, enabled, minHeight and label are passed in
 * that order. After them come the Composer, the changed mask with bit 0 set through L0_2.a, and
 * the unchanged default mask.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class ToggleSettingItemContent implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final boolean $checked;
    public final boolean $enabled;
    public final Function4 $label;
    public final float $minHeight;
    public final Modifier $modifier;
    public final Function0 $onCheckedChange;
    public final String $title;

    public ToggleSettingItemContent(String title, boolean checked, Function0 onCheckedChange, Modifier modifier, boolean enabled, float minHeight, Function4 label, int changed, int defaults) {
        this.$title = title;
        this.$checked = checked;
        this.$onCheckedChange = onCheckedChange;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$minHeight = minHeight;
        this.$label = label;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // The second invoke argument is not read; only the Composer cast from the first one
        // reaches ArtCard, and a first argument of another type throws ClassCastException.
        SettingsComponents.ArtCard(this.$title, this.$checked, this.$onCheckedChange, this.$modifier, this.$enabled, this.$minHeight, this.$label, (Composer) composerObject, L0_2.a(this.$$changed | 1), this.$$default);
        return O5.F_2.a;
    }
}
