/*
 * Returns a throwable's direct cause, or null when it has none.
 */
package com.garretec.mobile.ui.player

class ThrowableCauseGetter : (Throwable) -> Throwable? {

    override fun invoke(it: Throwable): Throwable? =
        it.cause
}
