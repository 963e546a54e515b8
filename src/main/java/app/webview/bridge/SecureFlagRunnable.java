/*
 * Runnable that SetSecureFlagHandler posts to the UI thread to change window flag 8192 on an
 * activity and then reply with code 7. When enabled is true it clears the flag, and when false it
 * adds it.
 */
package app.webview.bridge;

import android.app.Activity;
import android.view.Window;

import com.ss.android.melrevan.webview.JsbResponder.Callback;

import launching.ActivityLauncher;

public final class SecureFlagRunnable implements Runnable {

    public final boolean enabled;
    public final Activity activity;
    public final Callback callback;

    public SecureFlagRunnable(boolean enabled, Activity activity, Callback callback) {
        this.enabled = enabled;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.enabled) {
            Window window = this.activity.getWindow();
            // getWindow may return null, in which case the flag is left unchanged, but the reply
            // below is still sent.
            if (window != null) {
                window.clearFlags(8192);
            }
        } else {
            Window window = this.activity.getWindow();
            if (window != null) {
                window.addFlags(8192);
            }
        }
        // The reply comes after the flag change, so the page hears back only once the window has
        // been updated.
        ActivityLauncher.sendResult(this.callback, null, 7);
    }
}
