/*
 * Bridge method that reads the enable flag, which defaults to true when absent, and hands the
 * window change to SecureFlagRunnable, which also sends the reply.
 */
package app.webview.bridge;

import android.app.Activity;

import com.ss.android.melrevan.webview.JsbMethod;
import com.ss.android.melrevan.webview.JsbResponder.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class SetSecureFlagHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject params, @NotNull Callback callback) {
        boolean enabled = params.optBoolean("enable", true);
        if (activity != null) {
            // runOnUiThread runs the task at once when called on the UI thread and posts it
            // otherwise, so the window is always changed on that thread.
            activity.runOnUiThread(new SecureFlagRunnable(enabled, activity, callback));
        } else {
            callback.onError("context is null");
        }

    }
}
