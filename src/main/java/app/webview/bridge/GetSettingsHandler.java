/*
 * A bridge method that fetches the settings JSON stored for the current order and returns it to
 * the page as a success result.
 */
package app.webview.bridge;

import android.app.Activity;

import app.guide2.SettingsManager;
import com.ss.android.melrevan.base.PayParams;
import com.ss.android.melrevan.webview.JsbMethod;
import com.ss.android.melrevan.webview.JsbResponder.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/** Answers the page with the SDK settings of the current order ({} when there are none). */
public final class GetSettingsHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject params, @NotNull Callback callback) {
        PayParams order = PayParams.current;
        // Without a current order the text is empty, and the next step replaces empty text with
        // {}.
        String settings = order == null ? "" : SettingsManager.INSTANCE.readSettingsJson(order.method, order.body);
        try {
            callback.onResult("success", 1, new JSONObject(settings.isEmpty() ? "{}" : settings));
        } catch (JSONException e) {
            callback.onError("settings unreadable");
        }
    }
}
