package com.garretec.mobile.ui.theme;

import lang.Unit;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.I0_2;
import androidx.core.view.J0_2;
import androidx.core.view.Q0_2;
import androidx.core.view.R0_2;
import androidx.core.view.S0_2;
import androidx.core.view.x_2;

import kotlin.jvm.functions.Function0;

/**
 * Styles the system bars to match the theme. It only does this when the view's context is itself
 * an Activity.
 */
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
        // A non-Activity context, or an Activity without a window, leaves the bars untouched and
        // returns without error.
        if (activity == null || (window = activity.getWindow()) == null) {
            return Unit.INSTANCE;
        }
        x_2 keyboardController = new x_2(this.$view);
        int sdkInt = Build.VERSION.SDK_INT;
        // Pick the insets controller implementation matching the running API level
        S0_2 insetsController = sdkInt >= 35 ? new R0_2(window, keyboardController)
                : sdkInt >= 30 ? new Q0_2(window, keyboardController)
                : sdkInt >= 26 ? new J0_2(window, keyboardController) : new I0_2(window, keyboardController);
        // This call receives the inverse of darkTheme, so a light theme passes true. The call
        // below then receives darkTheme unchanged.
        insetsController.b(!this.$darkTheme);
        SystemBarsController.INSTANCE.updateSystemBarIcons(this.$view, this.$darkTheme);
        return Unit.INSTANCE;
    }
}
