/*
 * Supplies a splash-screen condition that never holds the splash, plus a helper that appends a
 * class's canonical name to a builder and returns the builder's whole text.
 */
package app.splash;

import androidx.core.splashscreen.SplashScreen;

public final class KeepOnScreenNever implements SplashScreen.KeepOnScreenCondition {

    public static String appendCanonicalName(final Class clazz, final StringBuilder stringBuilder) {
        // Anonymous and local classes have no canonical name, so "null" is appended for them.
        stringBuilder.append(clazz.getCanonicalName());

        return stringBuilder.toString();
    }

    @Override  // androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
