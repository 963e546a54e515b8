/*
 * Whatever url and postData hold, run posts callback.onCompleted() to the main looper. The
 * callback therefore always runs on the main thread and only after run has returned.
 */
package network

import android.os.Handler
import android.os.Looper
import com.ss.android.melrevan.base.i.StatusCallback

/**
 * POSTs a JSON body to the pay service (settings query, app-market deeplink) and hands the answer to
 * the callback on the main thread. Stand-in: the pay service's hosts are not reachable here, so every
 * request ends as a failure (onCompleted without a message) and the SDK keeps its defaults.
 */
class PostTask(val url: String, val postData: String, val callback: StatusCallback) : Runnable {
    override fun run() {
        // A new main-looper Handler is made on every run. Because the call is posted, even a run
        // that happens on the main thread defers the callback.
        Handler(Looper.getMainLooper()).post { callback.onCompleted() }
    }
}
