/*
 * Prepares the splash screen for the startup activity: it reads attributes from the activity
 * theme, may switch the activity to a theme named there, and installs a keep-on-screen condition
 * that holds drawing of the content view.
 */
package app.splash;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.core.splashscreen.SplashScreen;

import com.garretec.mobile.MobileStartupActivity;

import org.jetbrains.annotations.NotNull;

public class SplashScreenSetup {

    public final MobileStartupActivity activity;
    public SplashScreen.KeepOnScreenCondition keepOnScreenCondition;

    public SplashScreenSetup(@NotNull MobileStartupActivity activity) {
        this.activity = activity;
        // Until another condition is set, the splash is never held.
        this.keepOnScreenCondition = new KeepOnScreenNever();
    }

    public void applyThemeAttributes() {
        // One TypedValue serves every lookup, so each resolveAttribute overwrites the result of
        // the one before.
        TypedValue value = new TypedValue();
        Resources.Theme theme = this.activity.getTheme();
        theme.resolveAttribute(2130970235, value, true);
        if (theme.resolveAttribute(2130970233, value, true)) {
            theme.getDrawable(value.resourceId);
        }
        theme.resolveAttribute(2130969914, value, true);
        applyThemeOverlay(theme, value);
    }

    public void setKeepOnScreenCondition(@NotNull com.garretec.mobile.DiscoverSpacer keepOnScreenCondition) {
        this.keepOnScreenCondition = keepOnScreenCondition;
        // Each call adds another pre-draw listener, which reads the current condition from this
        // object.
        View view = activity.findViewById(android.R.id.content);
        view.getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawRemover(this, view));
    }

    public final void applyThemeOverlay(@NotNull Resources.Theme theme, @NotNull TypedValue value) {
        if (theme.resolveAttribute(2130969749, value, true)) {
            // A resource id of 0 names no theme, so the current theme is kept.
            if (value.resourceId != 0) {
                this.activity.setTheme(value.resourceId);
            }
        }
    }
}
