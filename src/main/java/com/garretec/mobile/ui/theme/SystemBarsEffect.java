/*
 * Sets system bar appearance for the Activity that hosts a view: it styles the navigation bars
 * from the dark-theme flag, then hands icon updates to SystemBarsController.
 */
package com.garretec.mobile.ui.theme;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.functions.Function0;

public final class SystemBarsEffect implements Function0 {
    public final View $view;
    public final boolean $darkTheme;

    public SystemBarsEffect(View view, boolean darkTheme) {
        this.$view = view;
        this.$darkTheme = darkTheme;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Window window;
        Context context = this.$view.getContext();
        Activity activity = null;
        if ((context instanceof Activity) == true) {
            activity = (Activity) context;
        }
        // Returns early when the view's context is not an Activity or there is no window, so the
        // controller is not called.
        if (activity == null || (window = activity.getWindow()) == null) {
            return Unit.INSTANCE;
        }
        // WindowInsetsControllerCompat picks the insets controller implementation matching the
        // running API level.
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, this.$view);
        // Light navigation bars are the inverse of the flag: darkTheme false gives light bars.
        insetsController.setAppearanceLightNavigationBars(!this.$darkTheme);
        SystemBarsController.INSTANCE.updateSystemBarIcons(this.$view, this.$darkTheme);
        return Unit.INSTANCE;
    }
}
