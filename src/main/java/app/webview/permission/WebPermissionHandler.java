/*
 * Answers a pending WebView permission request from a confirm dialog: cancel denies it and confirm
 * grants video capture only.
 */
package app.webview.permission;

import android.webkit.PermissionRequest;

public final class WebPermissionHandler implements com.ss.android.melrevan.views.ConfirmDialog.ConfirmListener {
    public final PermissionHelper holder;

    public WebPermissionHandler(PermissionHelper holder) {
        this.holder = holder;
    }

    // Denies the pending request
    @Override
    public final void onCancel() {
        PermissionHelper holder = this.holder;
        PermissionRequest permissionRequest = holder.pendingRequest;
        // Both fields are cleared before responding, so a second callback finds no request and
        // does nothing.
        holder.pendingRequest = null;
        holder.pendingPrompt = null;
        if (permissionRequest != null) {
            permissionRequest.deny();
        }
    }

    // Grants camera access to the pending request
    @Override
    public final void onConfirm() {
        PermissionHelper holder = this.holder;
        PermissionRequest permissionRequest = holder.pendingRequest;
        holder.pendingRequest = null;
        holder.pendingPrompt = null;
        if (permissionRequest != null) {
            // Only the video capture resource is granted, whatever other resources the request
            // named.
            permissionRequest.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
        }
    }
}
