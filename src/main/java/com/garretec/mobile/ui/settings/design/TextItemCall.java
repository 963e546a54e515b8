/*
 * Holds the arguments of a SwitchSettingItem call: title, enabled flag, value callback, modifier,
 * trailing icon, placeholder and readOnly flag. Invoking it with a Composer calls
 * SwitchSettingItem again with those values plus the adjusted flags and defaults.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextItemCall implements Function2 {
    public final String title;
    public final boolean enabled;
    public final Function1 onValueChange;
    public final Modifier modifier;
    /**
     * Nullable boxed Integer, passed through unchanged.
     */
    public final Integer trailingIcon;
    public final String placeholder;
    public final boolean readOnly;
    /**
     * Original change flags; bit 0 is forced on before they are passed on.
     */
    public final int changed;
    public final int defaults;

    public TextItemCall(String title, boolean enabled, Function1 onValueChange, Modifier modifier, Integer trailingIcon, String placeholder, boolean readOnly, int changed, int defaults) {
        this.title = title;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.trailingIcon = trailingIcon;
        this.placeholder = placeholder;
        this.readOnly = readOnly;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing with 1 turns changed = 2 into 3 and leaves 3 as 3. The defaults value keeps its
        // stored value.
        int changedFlags = L0_2.a(this.changed | 1);
        boolean z = this.readOnly;
        int defaults = this.defaults;
        SettingsComponents.SwitchSettingItem(this.title, enabled, this.onValueChange, modifier, trailingIcon, placeholder, z, composer, changedFlags, defaults);
        return O5.F_2.a;
    }
}
