/*
 * Bridge method that shows or hides the host activity's title bar according to need_show and
 * replies with code 7.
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

public final class NeedShowHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject message, @NotNull Callback callback) {
        // An absent or non-boolean need_show counts as false, which hides the title bar.
        boolean needShow = message.optBoolean("need_show", false);
        // A null activity fails this instanceof test, so it gets "can not handle" rather than the
        // null-context error the other handlers send.
        if (activity instanceof WebViewListener) {
            ((WebViewListener) activity).setTitleBarVisible(needShow);
            ActivityLauncher.sendResult(callback, null, 7);
        } else {
            callback.onError("can not handle");
        }
    }
}
