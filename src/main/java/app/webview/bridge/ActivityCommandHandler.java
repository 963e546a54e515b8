/*
 * Bridge method that tells the host activity its page is ready, then replies through the callback;
 * it reports an error when there is no activity or when the activity is not a WebViewListener.
 */
package app.webview.bridge;

import android.app.Activity;

import com.ss.android.melrevan.webview.JsbMethod;
import com.ss.android.melrevan.webview.JsbResponder.Callback;
import com.ss.android.melrevan.webview.WebViewListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import launching.ActivityLauncher;

public final class ActivityCommandHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject message, @NotNull Callback callback) {
        if (activity == null) {
            callback.onError("context is null");
        } else if (activity instanceof WebViewListener) {
            ((WebViewListener) activity).onPageReady();
            // Replies with code 7 and no data, and only after onPageReady has run.
            ActivityLauncher.sendResult(callback, null, 7);
        } else {
            callback.onError("can not handle");
        }
    }
}
