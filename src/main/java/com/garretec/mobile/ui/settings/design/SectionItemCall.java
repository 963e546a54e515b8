/*
 * Holds the arguments of an IconChoiceItem call: title, icon resource id, selected and enabled
 * flags, click callback and modifier. Invoking it with a Composer calls IconChoiceItem in the same
 * order as the constructor, followed by the composer and flags.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionItemCall implements Function2 {
    public final String title;
    public final int iconRes;
    public final boolean selected;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;

    public SectionItemCall(String title, int iconRes, boolean selected, Function0 onClick, Modifier modifier, boolean enabled, int changed) {
        this.title = title;
        this.iconRes = iconRes;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags come from the constant 1 regardless of the composition that built this object.
        int changedFlags = L0_2.a(1);
        Modifier modifier = this.modifier;
        boolean enabled = this.enabled;
        SettingsComponents.IconChoiceItem(this.title, iconRes, selected, onClick, modifier, enabled, composer, changedFlags);
        return O5.F_2.a;
    }
}
