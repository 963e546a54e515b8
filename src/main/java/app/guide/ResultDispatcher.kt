/*
 * Holds weak references to the entrance view and config, plus a login-optimisation type that lives
 * in the companion, so every instance shares it; it starts at NONE.
 */
package app.guide

import com.ss.android.melrevan.activity.h.EntranceView
import java.lang.ref.WeakReference
import melrevan.cashier.ConfigSource

/** Picks the pay app for a login-optimised relaunch (the presenter's resolveAppStatus). */
class ResultDispatcher {
    var viewRef: WeakReference<EntranceView>? = null
    var configRef: WeakReference<ConfigSource>? = null

    companion object {
        /** Set by a 201/202 result: the next launch goes to Douyin Lite or Huoshan. */
        var loginOptType = ConfigSource.LoginOptType.NONE
    }
}
