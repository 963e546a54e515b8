/*
 * Holds every argument of a SettingsTextField call, including two change-flag words and a defaults
 * mask. Invoking it with a Composer calls SettingsTextField again with those values.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.VisualTransformation;

import b0.L0_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class InputFieldCall implements Function2 {
    public final String value;
    public final String label;
    public final Function1 onValueChange;
    public final String placeholder;
    public final Modifier.a_2 modifier;
    /**
     * Boxed, so null can be stored and passed through unchanged.
     */
    public final Integer keyboardType;
    public final boolean singleLine;
    public final int imeAction;
    public final VisualTransformation visualTransformation;
    public final float alpha;
    public final Function3 trailing;
    /**
     * First change-flag word; bit 0 is forced on before it is passed on.
     */
    public final int changed;
    /**
     * Second change-flag word; it is converted without setting bit 0.
     */
    public final int changed2;
    public final int defaults;

    public InputFieldCall(String value, String label, Function1 onValueChange, String placeholder, Modifier.a_2 modifier, Integer keyboardType, boolean singleLine, int imeAction, VisualTransformation visualTransformation, float alpha, Function3 trailing, int changed, int changed2, int defaults) {
        this.value = value;
        this.label = label;
        this.onValueChange = onValueChange;
        this.placeholder = placeholder;
        this.modifier = modifier;
        this.keyboardType = keyboardType;
        this.singleLine = singleLine;
        this.imeAction = imeAction;
        this.visualTransformation = visualTransformation;
        this.alpha = alpha;
        this.trailing = trailing;
        this.changed = changed;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first word has bit 0 forced on. For example, changed = 4 becomes 5 while
        // changed2 = 4 stays 4.
        int changedFlags = L0_2.a(changed | 1);
        int changedFlags2 = L0_2.a(changed2);
        Function3 function3 = trailing;
        int defaults = this.defaults;
        // Arguments follow the field order, with the composer, both converted words and defaults
        // appended at the end.
        SettingsComponents.SettingsTextField(value, label, onValueChange, placeholder, modifier, keyboardType, singleLine, imeAction, visualTransformation, alpha, function3, composer, changedFlags, changedFlags2, defaults);
        return O5.F_2.a;
    }
}
