/*
 * Holds back drawing of a view while the splash state's condition asks to keep the splash:
 * returning false cancels the frame, and once the condition clears the listener unregisters itself
 * and lets drawing go on.
 */
package app.splash;

import android.view.View;
import android.view.ViewTreeObserver;

public final class SplashPreDrawDelegate implements ViewTreeObserver.OnPreDrawListener {

    public final SplashScreenState owner;
    public final View view;

    public SplashPreDrawDelegate(final SplashScreenState splashScreenState, final View view) {
        this.owner = splashScreenState;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        if (this.owner.keepOnScreenCondition.shouldKeepOnScreen()) {
            return false;
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);

            return true;
        }
    }
}
