/*
 * Content lambda that draws the icon for a show/hide key toggle. The captured boolean state picks
 * both the active or inactive icon and the label string, and the icon is tinted with the palette's
 * secondary text color. Drawing runs only when composer.D, given the lowest changed bit and
 * whether the low two bits differ from 2, returns true; otherwise composer.x() is called.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.settings.design.SettingsDesignColors;

import graphics.IconPainter;
import icons.ActiveIcons;
import icons.InactiveIcons;
import res.StringIds;
import resources.StringResolver;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class StatusLabelContent implements Function2 {
    public final SettingsDesignColors $palette;
    /**
     * Must hold a non-null Boolean; a null value throws NullPointerException when it is unboxed.
     */
    public final MutableState $enabledState;

    public StatusLabelContent(MutableState state, SettingsDesignColors colors) {
        this.$palette = colors;
        this.$enabledState = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            boolean enabled = ((Boolean) this.$enabledState.getValue()).booleanValue();

            IconPainter icon;
            if (enabled) {
                icon = ActiveIcons.getIcon();
            } else {
                icon = InactiveIcons.getIcon();
            }

            // The state is read a second time for the label, and both reads happen within the same
            // invocation.
            enabled = ((Boolean) this.$enabledState.getValue()).booleanValue();
            // True pairs the active icon with custom_ai_hide_key, and false pairs the inactive
            // icon with custom_ai_show_key.
            int labelRes = StringIds.custom_ai_hide_key;
            if (!enabled) {
                labelRes = StringIds.custom_ai_show_key;
            }

            // The label is resolved through the current Composer and passed to the icon call as
            // its second argument.
            String label = StringResolver.resolve(composer, labelRes);
            long tint = this.$palette.getTextSecondary();
            Modifier modifier = Modifier.a_2.b;
            modifier = androidx.compose.foundation.layout.W0_2.m(modifier, 19);
            androidx.compose.material3.z1_2.b(icon, label, modifier, tint, composer, 384, 0);
        } else {
            composer.x();
        }

        return UnitValue.instance;
    }
}
