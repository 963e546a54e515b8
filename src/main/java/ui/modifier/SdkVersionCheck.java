/*
 * Checks once, when the class loads, whether the device runs API level 34 (UPSIDE_DOWN_CAKE) or
 * newer.
 */
package ui.modifier;

import android.os.Build;

public final class SdkVersionCheck {
    public static final boolean supportsApi34 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
}
