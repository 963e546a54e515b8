/*
 * Blocks drawing of the content view while the setup's keep-on-screen condition holds; the first
 * frame where it is false removes this listener and returns true, so the check stops.
 */
package app.splash;

import android.view.View;
import android.view.ViewTreeObserver;

public final class SplashPreDrawRemover implements ViewTreeObserver.OnPreDrawListener {

    public final SplashScreenSetup owner;
    public final View view;

    public SplashPreDrawRemover(final SplashScreenSetup splashScreenSetup, final View view) {
        this.owner = splashScreenSetup;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        // The condition is read from the owner on every frame, so replacing it there takes effect
        // on the next one.
        if (this.owner.keepOnScreenCondition.shouldKeepOnScreen()) {
            return false;
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);

            return true;
        }
    }
}
