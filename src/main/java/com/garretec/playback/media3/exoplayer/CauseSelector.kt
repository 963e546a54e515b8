/*
 * Returns a throwable's cause, stepping one link down its cause chain.
 */
package com.garretec.playback.media3.exoplayer

internal class CauseSelector : (Throwable) -> Throwable? {
    override fun invoke(throwable: Throwable): Throwable? {
        return throwable.cause
    }
}
