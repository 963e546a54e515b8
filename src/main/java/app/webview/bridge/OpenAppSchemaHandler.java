/*
 * Opens a link from the page in whichever installed app handles it, then reports success or an
 * error to the page.
 */
package app.webview.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.melrevan.webview.JsbMethod;
import com.ss.android.melrevan.webview.JsbResponder.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import launching.ActivityLauncher;

/** Opens the app link the page gives ("schema"), when an installed app takes it. */
public final class OpenAppSchemaHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject params, @NotNull Callback callback) {
        String schema = params.optString("schema");
        // No activity means there is no package manager to check the link against.
        if (activity == null) {
            callback.onError("context is null");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
        // Resolving first keeps startActivity from throwing when no app takes the link; a missing
        // schema reads as empty text and fails here too.
        if (schema.length() > 0 && intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            ActivityLauncher.sendResult(callback, null, 7);
        } else {
            callback.onError("open app schema failed");
        }
    }
}
