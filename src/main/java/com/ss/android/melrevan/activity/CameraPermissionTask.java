/*
 * Grants a page's camera request at once when the host activity already holds the camera
 * permission; otherwise it stores the request in the helper's single pending slot and asks the
 * system for the permission. The task is built and posted by MelreVanWebChromeClient, and only one
 * WebView request can wait in that slot at a time.
 */
package com.ss.android.melrevan.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;


import app.webview.permission.PermissionHelper;

public final class CameraPermissionTask implements Runnable {
    public final PermissionRequest permissionRequest;
    public final MelreVanWebChromeClient chromeClient;

    public CameraPermissionTask(PermissionRequest permissionRequest, MelreVanWebChromeClient chromeClient) {
        this.permissionRequest = permissionRequest;
        this.chromeClient = chromeClient;
    }

    @Override
    public final void run() {
        MelreVanH5Activity activity = chromeClient.activity;
        PermissionHelper helper = activity.getBridge();
        PermissionRequest request = permissionRequest;
        String[] resources = request.getResources();
        // Requests without video capture fall through and are neither granted nor denied here.
        if (resources != null && kotlin.collections.ArraysKt.contains(resources, "android.webkit.resource.VIDEO_CAPTURE")) {
            Activity hostActivity = helper.activity;
            if (hostActivity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                helper.handleRequest(request, true);
                return;
            }
            // an earlier request still waiting for the user is denied and replaced
            PermissionRequest pending = helper.request;
            if (pending != null) {
                pending.deny();
            }
            helper.request = request;
            // The permission result is reported back to the activity under request code 1001.
            hostActivity.requestPermissions(new String[]{"android.permission.CAMERA"}, 1001);
        }
    }
}
