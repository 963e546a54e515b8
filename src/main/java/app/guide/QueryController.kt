/*
 * Only holds state: weak references to the entrance view and config, and the heartbeat reporter;
 * no logic here reads or sets them.
 */
package app.guide

import cashier.heartbeat.HeartBeatReporter
import com.ss.android.melrevan.activity.h.EntranceView
import java.lang.ref.WeakReference
import melrevan.cashier.ConfigSource

/** Holds the heart beat that follows the pay app's progress after it was opened. */
class QueryController {
    var viewRef: WeakReference<EntranceView>? = null
    var configRef: WeakReference<ConfigSource>? = null
    var poller: HeartBeatReporter? = null
}
