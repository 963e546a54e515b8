/*
 * Two ResultReceivers forward result codes from the pay app to a PayLauncher held through a weak
 * reference. launcherRef must be set before results arrive; while it is null or the launcher has
 * been collected, results are dropped without notice.
 */
package payreceiver

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import java.lang.ref.WeakReference
import melrevan.cashier.PayLauncher

/** The pay app's "hide loading" answer, passed on to the presenter. */
class HideLoadingReceiver(handler: Handler?) : ResultReceiver(handler) {
    /**
     * Being weak, this reference lets a receiver that is still pending avoid keeping the launcher
     * alive.
     */
    var launcherRef: WeakReference<PayLauncher>? = null

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // The handler given to the constructor picks the thread this runs on; with a null handler,
        // ResultReceiver runs it on the thread that sent the result.
        launcherRef?.get()?.isConsumed(resultCode)
    }
}

/** The pay app's progress codes (1000 started, 1001-1003 …), passed on to the presenter. */
class OpenDyReceiver(handler: Handler?) : ResultReceiver(handler) {
    var launcherRef: WeakReference<PayLauncher>? = null

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        launcherRef?.get()?.dispatch(resultCode, resultData)
    }
}
