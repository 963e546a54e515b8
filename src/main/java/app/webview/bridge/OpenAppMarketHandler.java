/*
 * Bridge method that opens an app store page, falling back to a browser download page. It first
 * detects MIUI, once, by looking up the miui.os.Build class, and caches the answer in static
 * fields of Poly1305Utils. On MIUI it uses the scheme cached in DeeplinkFetcher; if that scheme is
 * empty, it starts a fetch and fails this call. Elsewhere it uses a fixed market URI. If no
 * activity resolves the market intent, it offers the download URL in a chooser, and it reports
 * failure only when neither intent resolves.
 */
package app.webview.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garretec.mobile.R;
import com.ss.android.melrevan.utils.DeeplinkFetcher;
import com.ss.android.melrevan.utils.Poly1305Utils;
import com.ss.android.melrevan.webview.JsbMethod;
import com.ss.android.melrevan.webview.JsbResponder.Callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import launching.ActivityLauncher;

public final class OpenAppMarketHandler extends JsbMethod {

    @Override
    public final void execute(@Nullable Activity activity, @NotNull JSONObject message, @NotNull Callback callback) {
        String scheme;
        if (activity == null) {
            callback.onError("context is null");
        } else {
            // The flag is set even when the lookup throws, so a device without the class is not
            // probed again on later calls.
            if (!Poly1305Utils.miuiChecked) {
                try {
                    // When the class is missing the lookup throws, and isMiui keeps its previous
                    // value.
                    Poly1305Utils.isMiui = Class.forName("miui.os.Build").getName().length() > 0;
                } catch (Exception e) {
                    // not a MIUI build
                }
                Poly1305Utils.miuiChecked = true;
            }

            if (Poly1305Utils.isMiui) {
                scheme = DeeplinkFetcher.marketDyScheme;
                // This call fails whatever the fetch does, because scheme was read before the
                // fetch starts.
                if (scheme.length() == 0) {
                    DeeplinkFetcher.fetchDeeplink(activity, true);
                    callback.onError("open app market failed");
                    return;
                }
            } else {
                scheme = "market://details?id=com.ss.android.ugc.aweme";
            }

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(scheme));
            intent.addFlags(268435456);
            // resolveActivity returns null when nothing can handle the intent, which avoids the
            // ActivityNotFoundException that startActivity would throw.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                ActivityLauncher.sendResult(callback, null, 7);
            } else {
                Intent browserIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://tp-pay.snssdk.com/cashdesk/download"));
                // The download page is offered through a chooser titled with the
                // melrevan_download_with_browser string, and success is reported once it starts.
                if (browserIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(Intent.createChooser(browserIntent,
                            activity.getString(R.string.melrevan_download_with_browser)));
                    ActivityLauncher.sendResult(callback, null, 7);
                } else {
                    callback.onError("open app market failed");
                }
            }
        }
    }
}
