/*
 * Bridge method that asks AppChecker about the availability identified by "123". When unavailable
 * it replies with code 4; otherwise it replies with code 7 and closes the activity with result -1
 * and a code extra of 101.
 */
package app.webview.bridge;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.melrevan.utils.AppChecker;
import com.ss.android.melrevan.webview.JsbMethod;
import com.ss.android.melrevan.webview.JsbResponder.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import launching.ActivityLauncher;

public final class CheckAvailabilityHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject params, @NotNull Callback callback) {
        if (activity == null) {
            callback.onError("context is null");
        } else if (AppChecker.checkAvailability(activity, "123") == AppChecker.Availability.UNAVAILABLE) {
            ActivityLauncher.sendResult(callback, null, 4);
        } else {
            // The reply is sent before setResult and finish, so it goes out while the activity is
            // still running.
            ActivityLauncher.sendResult(callback, null, 7);
            Intent intent = new Intent();
            intent.putExtra("code", 101);
            activity.setResult(-1, intent);
            activity.finish();
        }

    }
}
