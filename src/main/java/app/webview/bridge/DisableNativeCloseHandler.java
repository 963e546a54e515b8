/*
 * Bridge method that lets the page switch the host activity's back handling on or off through
 * WebViewListener.setBackDisabled. A message without the disableNativeClose key changes nothing
 * and is acknowledged with code 7.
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

public final class DisableNativeCloseHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject message, @NotNull Callback callback) {
        if (activity == null) {
            callback.onError("context is null");
        } else {
            if (message.has("disableNativeClose")) {
                // optBoolean gives true only for a boolean true or the string "true" in any case;
                // any other value, such as "yes", gives false and so re-enables back.
                boolean disable = message.optBoolean("disableNativeClose");
                if (activity instanceof WebViewListener) {
                    ((WebViewListener) activity).setBackDisabled(disable);
                    callback.onResult("success", 1, null);
                } else {
                    callback.onError("can not handle");
                }
                // Returning here keeps a handled key from also sending the code 7 reply below.
                return;
            }

            ActivityLauncher.sendResult(callback, null, 7);
        }
    }
}
