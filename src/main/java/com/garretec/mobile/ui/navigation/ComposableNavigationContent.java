/*
 * Compose content lambda that renders a single FloatingTabBar.TabItem from the tab, enabled flag,
 * colors, click callback and modifier captured at construction.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.theme.AppColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;
import runtime.UnitValue;

public final class ComposableNavigationContent implements Function2 {
    public final BottomTab state;
    public final boolean enabled;
    public final AppColors theme;
    public final Function0 onClick;
    public final Modifier modifier;

    public ComposableNavigationContent(BottomTab bottomTab, boolean enabled, AppColors appColors, Function0 onClick, Modifier modifier, int i) {
        this.state = bottomTab;
        this.enabled = enabled;
        this.theme = appColors;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The caller's changed value is only unboxed; the flags passed on to TabItem come from
        // ChangedFlags.update(1) instead, so TabItem never sees the caller's bits.
        int changed = ChangedFlags.update(1);
        Function0 onClick = this.onClick;
        Modifier modifier = this.modifier;
        // The captured values are passed through unchanged on every call.
        FloatingTabBar.TabItem(this.state, this.enabled, this.theme, onClick, modifier, composer, changed);
        return UnitValue.INSTANCE;
    }
}
