/*
 * Content lambda that draws the navigation icon tinted with the theme's primary color. It gets the
 * icon from NavigationIcons and looks up the color through ColorsAccessor and the current
 * Composer. Drawing runs only when composer.D, given the lowest changed bit and whether the low
 * two bits differ from 2, returns true; otherwise composer.x() is called instead.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import graphics.IconPainter;
import icons.NavigationIcons;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class SettingsBarContent implements Function2 {
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            IconPainter icon = NavigationIcons.getIcon();

            ColorsAccessor colors = ColorsAccessor.INSTANCE;

            long tint = ThemePrimaryColors.getPrimaryColor(colors, composer);

            androidx.compose.material3.z1_2.b(icon, null, null, tint, composer, 48, 4);
        } else {
            composer.x();
        }

        return UnitValue.instance;
    }
}
