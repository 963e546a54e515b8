/*
 * Captures all arguments of one SettingsComponents2.LabeledSlider call and replays it when invoked
 * with a Composer. Thirteen content values are forwarded positionally, followed by the Composer
 * and three int masks. The field order used in invoke must keep matching LabeledSlider's parameter
 * list, because several neighbouring parameters share a type.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

public final class SliderContent implements Function2 {
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;
    public final Function1 $check;
    public final boolean $enabled;
    public final ClosedFloatingPointRange $enjoyment;
    public final Function1 $formatter;
    public final B0.d_2 $iconTint;
    public final String $label;
    public final float $onValueChange;
    public final boolean $reverse;
    public final Integer $steps;
    public final Function1 $style;
    public final float $text;
    public final float $value;
    public final Modifier.a_2 $weight;

    /**
     * value, onValueChange and text are all floats and sit side by side in the call, so swapping
     * any two of them still compiles but changes what LabeledSlider receives.
     */
    public SliderContent(String label, float value, ClosedFloatingPointRange enjoyment, float onValueChange, float text, Function1 formatter, Function1 style, Modifier.a_2 weight, Integer steps, B0.d_2 iconTint, boolean enabled, boolean reverse, Function1 check, int changed, int changed1, int defaults) {
        this.$label = label;
        this.$value = value;
        this.$enjoyment = enjoyment;
        this.$onValueChange = onValueChange;
        this.$text = text;
        this.$formatter = formatter;
        this.$style = style;
        this.$weight = weight;
        this.$steps = steps;
        this.$iconTint = iconTint;
        this.$enabled = enabled;
        this.$reverse = reverse;
        this.$check = check;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Only the first mask gets bit 0 set: a stored 0 becomes 1 before it goes through L0_2.a.
        int updateChanged = L0_2.a(this.$$changed | 1);
        // The second mask goes through L0_2.a without the extra bit, and the default mask is
        // forwarded exactly as stored.
        SettingsComponents2.LabeledSlider(this.$label, this.$value, this.$enjoyment, this.$onValueChange, this.$text, this.$formatter, this.$style, this.$weight, this.$steps, this.$iconTint, this.$enabled, this.$reverse, this.$check, (Composer) composerObject, updateChanged, L0_2.a(this.$$changed1), this.$$default);
        return O5.F_2.a;
    }
}
