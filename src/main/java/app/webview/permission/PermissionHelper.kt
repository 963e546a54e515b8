/*
 * Decides how a web page's camera request is answered: granted at once, or held while a confirm
 * dialog asks the user. Only one request waits at a time. A newer request denies the one still
 * pending and takes its place, and the dialog's handler receives this helper so it can reach the
 * held request.
 */
package app.webview.permission

import android.app.Activity
import android.app.Dialog
import android.webkit.PermissionRequest
import com.garretec.mobile.R
import com.ss.android.melrevan.views.ConfirmDialog

/**
 * The H5 cashier's camera requests: request waits for the system camera permission, pendingRequest
 * for the user's answer in the confirm dialog (pendingPrompt), which is shown when askFirst and the
 * settings turn it on.
 */
class PermissionHelper(@JvmField val activity: Activity, private val promptEnabled: () -> Boolean) {
    @JvmField
    var request: PermissionRequest? = null

    @JvmField
    var pendingRequest: PermissionRequest? = null

    @JvmField
    var pendingPrompt: Dialog? = null

    fun handleRequest(request: PermissionRequest, askFirst: Boolean) {
        if (askFirst && promptEnabled()) {
            // Denying the older request answers it before its reference is overwritten and lost.
            pendingRequest?.deny()
            pendingRequest = request
            pendingPrompt = ConfirmDialog(
                activity, WebPermissionHandler(this),
                activity.getString(R.string.melrevan_ask_permission_video_capture),
                // The left button answers onConfirm (WebPermissionHandler grants), the right one onCancel.
                activity.getString(R.string.melrevan_allow),
                activity.getString(R.string.melrevan_deny),
            ).also { it.show() }
            return
        }
        request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
    }
}
