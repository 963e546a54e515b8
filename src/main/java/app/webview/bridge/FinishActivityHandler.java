/*
 * Bridge method that replies with code 7, then closes the activity with result -1 and an Intent
 * carrying the page's code and msg.
 */
package app.webview.bridge;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.melrevan.webview.JsbMethod;
import com.ss.android.melrevan.webview.JsbResponder.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import launching.ActivityLauncher;

public final class FinishActivityHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject params, @NotNull Callback callback) {
        if (activity == null) {
            callback.onError("context is null");
        } else {
            ActivityLauncher.sendResult(callback, null, 7);
            // A missing or non-numeric code falls back to 1, and optString gives an empty string
            // when msg is absent.
            int code = params.optInt("code", 1);
            String msg = params.optString("msg");
            Intent intent = new Intent();
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            activity.setResult(-1, intent);
            activity.finish();
        }

    }
}
