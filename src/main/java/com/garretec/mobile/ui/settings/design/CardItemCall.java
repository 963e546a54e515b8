/*
 * Holds every argument of a SettingsItem call, including the original changed and defaults bit
 * sets. Invoking it with a Composer calls SettingsItem again with the same values, in the
 * constructor's field order.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CardItemCall implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final Integer iconRes;
    public final String subtitle;
    public final String caption;
    /**
     * Held as a raw long and passed through unchanged.
     */
    public final long color;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function3 trailing;
    /**
     * Change flags from the original call; bit 0 is forced on before they are passed on.
     */
    public final int changed;
    /**
     * Passed through exactly as stored, unlike changed.
     */
    public final int defaults;

    public CardItemCall(String text, Modifier modifier, Integer iconRes, String subtitle, String caption, long color, boolean enabled, Function0 onClick, Function3 trailing, int changed, int defaults) {
        this.text = text;
        this.modifier = modifier;
        this.iconRes = iconRes;
        this.subtitle = subtitle;
        this.caption = caption;
        this.color = color;
        this.enabled = enabled;
        this.onClick = onClick;
        this.trailing = trailing;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing with 1 sets bit 0, so changed = 6 becomes 7 and changed = 7 stays 7 before L0_2.a
        // is applied.
        int changedFlags = L0_2.a(changed | 1);
        Function3 function3 = trailing;
        int defaults = this.defaults;
        SettingsComponents.SettingsItem(this.text, modifier, this.iconRes, subtitle, caption, color, enabled, onClick, function3, composer, changedFlags, defaults);
        return O5.F_2.a;
    }
}
