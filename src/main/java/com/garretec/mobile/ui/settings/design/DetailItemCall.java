/*
 * Calls TitleWithSubtitle again with the stored title, subtitle, enabled flag and both bit sets.
 * The constructor takes the two ints before the strings.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class DetailItemCall implements Function2 {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public DetailItemCall(int changed, int defaults, String title, String subtitle, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is forced on, so changed = 0 is passed as 1 and changed = 2 as 3. The defaults
        // value is not modified.
        int changedFlags = L0_2.a(this.changed | 1);
        boolean enabled = this.enabled;
        int defaults = this.defaults;
        SettingsComponents.TitleWithSubtitle(this.title, this.subtitle, enabled, composer, changedFlags, defaults);
        return O5.F_2.a;
    }
}
