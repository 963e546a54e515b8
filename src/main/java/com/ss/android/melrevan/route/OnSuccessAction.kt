/*
 * Function adapter that forwards a no-argument call to RouteCallback.onSuccess.
 */
package com.ss.android.melrevan.route

class OnSuccessAction(val callback: MelreVanRouter.RouteCallback) : () -> Unit {
    override fun invoke() {
        callback.onSuccess()
    }
}
