/*
 * Intercepts WebView permission requests and hands those asking for video capture to a
 * CameraPermissionTask on the UI thread. Every other request, and a null request, goes to the
 * default WebChromeClient handling.
 */
package com.ss.android.melrevan.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;


import org.jetbrains.annotations.Nullable;

public final class MelreVanWebChromeClient extends WebChromeClient {
    public final MelreVanH5Activity activity;

    public MelreVanWebChromeClient(MelreVanH5Activity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onPermissionRequest(@Nullable PermissionRequest request) {
        MelreVanH5Activity activity = this.activity;
        activity.getBridge();
        if (request != null) {
            String[] resources = request.getResources();
            // camera requests are handled on the UI thread
            if (resources != null && kotlin.collections.ArraysKt.contains(resources, "android.webkit.resource.VIDEO_CAPTURE")) {
                // The task carries both the request and this client, so when it runs it can reach
                // the activity's permission helper.
                activity.runOnUiThread(new CameraPermissionTask(request, this));
                return;
            }
        }
        super.onPermissionRequest(request);
    }
}
