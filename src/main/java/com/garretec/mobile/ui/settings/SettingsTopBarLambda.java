/*
 * Composable top bar content for settings. It combines the shared title content, a navigation icon
 * wrapping ButtonContentLambda around the back callback, and colors built from the theme's primary
 * and onPrimary values, then passes them to a material3 call. When composer.D, given the low bit
 * and whether the two low bits differ from 2, returns false, only composer.x runs.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.material3.K5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ThemeColors;

import composables.ComposableContent;
import composables.ComposableLambdaFactory;

import core.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsTopBarLambda implements Function2 {
    public final Function0 $onBack;
    public final ThemeColors $theme;

    public SettingsTopBarLambda(ThemeColors themeColors, Function0 onBack) {
        this.$theme = themeColors;
        this.$onBack = onBack;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            SettingsComposableSingletons.INSTANCE.getClass();
            Function2 title = SettingsComposableSingletons.titleContent();
            // The icon content is created through ComposableLambdaFactory with a fixed key and the
            // current composer; it closes over the same onBack this lambda holds.
            ComposableContent navigationIcon = ComposableLambdaFactory.create(-2134044991, new ButtonContentLambda(this.$onBack), composer);
            float topBarDefault = K5_2.a;
            // The theme colors are read on each run, so a different ThemeColors passed in changes
            // the bar colors the next time this runs.
            androidx.compose.material3.I_2.c(title, null, navigationIcon, null, 0.0f, null, K5_2.c(this.$theme.getPrimary(), 0L, this.$theme.getOnPrimary(), this.$theme.getOnPrimary(), composer, 18), composer, 390, 186);
        } else {
            composer.x();
        }
        return UnitValue.value;
    }
}
