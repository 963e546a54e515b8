/*
 * Function adapter that passes a failure message to RouteCallback.onFailure.
 */
package com.ss.android.melrevan.route

class OnFailureAction(val callback: MelreVanRouter.RouteCallback) : (String) -> Unit {
    override fun invoke(failMsg: String) {
        callback.onFailure(failMsg)
    }
}
