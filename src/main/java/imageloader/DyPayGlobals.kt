/*
 * Two process-wide singletons: a Handler on the main looper, and a nullable listener that any
 * caller may replace.
 */
package imageloader

import android.os.Handler
import android.os.Looper
import com.ss.android.melrevan.base.h.ListenerHolder

object DyPayGlobals {
    /** Where the loading icon downloads are posted. */
    val handler = Handler(Looper.getMainLooper())
    var listenerHolder: ListenerHolder.Listener? = null
}
