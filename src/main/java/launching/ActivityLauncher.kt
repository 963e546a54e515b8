/*
 * Starts activities for a result and answers jsb calls, turning each outcome into callbacks.
 * startForResult calls onSuccess or onFail, and then always onFinally, because the finally block
 * runs on the early return and on the exception path alike.
 */
package launching

import android.app.Activity
import android.content.Intent
import com.ss.android.melrevan.webview.JsbResponder
import org.json.JSONObject

object ActivityLauncher {
    /**
     * Starts the intent for a result: onSuccess once it started, onFail with the reason when there
     * is no activity, it is finishing, or the start throws (no app takes the intent).
     */
    @JvmStatic
    fun startForResult(
        activity: Activity?,
        intent: Intent,
        requestCode: Int,
        onSuccess: (() -> Unit)?,
        onFail: ((String) -> Unit)?,
        onFinally: (() -> Unit)?,
    ) {
        try {
            // This return still passes through finally, so onFinally runs after this onFail as
            // well.
            if (activity == null || activity.isFinishing) {
                onFail?.invoke("activity is null or finishing")
                return
            }
            activity.startActivityForResult(intent, requestCode)
            onSuccess?.invoke()
        } catch (e: Exception) {
            // A start that throws, such as ActivityNotFoundException when nothing handles the
            // intent, ends here. onSuccess has not run in that case, because it comes after the
            // start.
            onFail?.invoke(e.toString())
        } finally {
            onFinally?.invoke()
        }
    }

    /** Answers a jsb call with success; the last argument is the call's default-argument mask. */
    @JvmStatic
    fun sendResult(callback: JsbResponder.Callback, data: JSONObject?, defaults: Int) {
        // The status string and code are fixed, so this path only ever reports success; data may
        // be null and is passed on as it is.
        callback.onResult("success", 1, data)
    }
}
